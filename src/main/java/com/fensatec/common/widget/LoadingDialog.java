/*
 * Shows a full-width, centred modal dialog with a spinning image and an optional message. The
 * constructor inflates the layout, clears the window background and builds one endlessly repeating
 * rotation animator for the image. show starts that animator, and hide and dismiss pause it.
 * show(String) runs the plain show first and then reveals and fills the text view.
 */
package com.fensatec.common.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatec.common.R;

public class LoadingDialog extends Dialog {

	private ImageView ivLoading;
	private TextView tvLoadingText;
    private ObjectAnimator mAnim;

    public LoadingDialog(Context context) {
        super(context, R.style.ThemeDialog);
        // Touches outside the dialog do not close it, so the spinner stays up until code hides or
        // dismisses it.
        setCanceledOnTouchOutside(false);

        //去掉dialog的默认背景
        if(null != getWindow()){
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = LayoutInflater.from(context).inflate(R.layout.fn_common_dialog_loading, null);

        setContentView(view);

        /* 设置完成后，获取窗口属性，并将变量传入LayoutParams */
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The window spans the full screen width, takes the content's height and sits in the
        // centre.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        
        ivLoading = view.findViewById(R.id.iv_loading);
        tvLoadingText = view.findViewById(R.id.tv_loading_text);
        // The animator is built once here and reused on every show, so repeated shows do not stack
        // animators on the image.
        mAnim = rotation(ivLoading);
    }

    /**
     * Builds an animator that turns the view's rotation from 0 to 360 degrees every 2000 ms,
     * restarts from 0 each cycle and never stops on its own. The linear interpolator keeps the
     * speed constant, so there is no slowdown where 360 wraps back to 0.
     */
    public static ObjectAnimator rotation(View v) {
        ObjectAnimator rotationBarAnim = ObjectAnimator
                .ofFloat(v, "rotation", 0f, 360f)
                .setDuration(2000);
        rotationBarAnim.setRepeatMode(ObjectAnimator.RESTART);
        rotationBarAnim.setRepeatCount(ObjectAnimator.INFINITE);

        LinearInterpolator interpolator = new LinearInterpolator();
        rotationBarAnim.setInterpolator(interpolator);
        return rotationBarAnim;
    }
    @Override
    public void show() {
        // start() begins again from 0 degrees; it does not resume the animator that hide or
        // dismiss paused.
        if(mAnim != null) mAnim.start();
        // The text is hidden on every plain show(); show(String) shows it again afterwards.
        if(tvLoadingText != null) tvLoadingText.setVisibility(View.GONE);
        super.show();

    }
    
    public void show(String message) {
       // The plain show runs first because it hides the text; in the other order the message would
       // end up hidden.
       show();
        if(tvLoadingText != null) {
        	tvLoadingText.setVisibility(View.VISIBLE);
        	tvLoadingText.setText(message);
        }
     }

    @Override
    public void hide() {
        // Pausing keeps the endless animator from running while the dialog is not visible.
        if(mAnim != null) mAnim.pause();
        super.hide();
    }

    @Override
    public void dismiss() {
        if(mAnim != null) mAnim.pause();
        super.dismiss();
    }
}
