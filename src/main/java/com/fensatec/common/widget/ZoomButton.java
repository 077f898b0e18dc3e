/*
 * Shrinks the button to 80% on both axes while a finger is down and restores full size when the
 * touch ends or is cancelled. The scaling only changes how it looks; every event still reaches
 * Button's own handling, so clicks work as usual.
 */
package com.fensatec.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 支持点击缩放动画的button
 */
public class ZoomButton extends Button {
    public ZoomButton(Context context) {
        super(context);
    }

    public ZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setScaleX(0.8f);
                this.setScaleY(0.8f);
                break;
            case MotionEvent.ACTION_UP:
                this.setScaleX(1.0f);
                this.setScaleY(1.0f);
                break;
            // Cancel restores the size too; otherwise the button would stay shrunk when a parent
            // takes over the gesture.
            case MotionEvent.ACTION_CANCEL:
                this.setScaleX(1.0f);
                this.setScaleY(1.0f);
                break;
        }
        return super.onTouchEvent(event);
    }
}
