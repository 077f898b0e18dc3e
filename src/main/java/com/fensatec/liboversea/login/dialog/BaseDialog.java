/*
 * A Dialog base for login screens that is tied to an Activity and gives subclasses dp-to-pixel
 * sizing through DensityUtil.
 */
package com.fensatec.liboversea.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fensatec.common.res.DensityUtil;

/**
 * A dialog of the login screens.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity context) {
        super(context);
    }

    protected int dpToPx(Context context, int dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
