/*
 * Builds a small untitled dialog with a transparent window background, holding the tip layout at a
 * fixed 157 by 82 dp.
 */
package com.fensatec.liboversea.login.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fensatec.liboversea.R;

public class MessageDialog extends BaseDialog {

    public MessageDialog(Activity context) {
        super(context);
        initDialog(context);
    }

    private void initDialog(Activity context) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.fn_overseas_tip_dialog, null);
        setContentView(contentView, new ViewGroup.LayoutParams(dpToPx(context, 157), dpToPx(context, 82)));
    }
}
