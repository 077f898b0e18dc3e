/*
 * Button that shrinks to 80% of its size while a finger is down and returns to full size when the
 * touch ends or is cancelled.
 */
package com.fensatec.liboversea.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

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

		// Scaling is only visual: ACTION_MOVE leaves the scale as it is, and every event still
		// reaches super so clicks keep working.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.setScaleX(0.8f);
			this.setScaleY(0.8f);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.setScaleX(1f);
			this.setScaleY(1f);
			break;
		case MotionEvent.ACTION_UP:
			this.setScaleX(1f);
			this.setScaleY(1f);
			break;
		}

		return super.onTouchEvent(event);

	}
}
