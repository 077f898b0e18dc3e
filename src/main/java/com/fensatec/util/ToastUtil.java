package com.fensatec.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;

/**
 * Shows a short toast from any thread, over the game activity when there is one.
 */
public class ToastUtil {

    public static void toast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Activity activity = FNContext.getInstance().getGameActivity();
        if (activity != null) {
            FNLog.toast(activity, msg);
            return;
        }
        FNContext.getInstance().getUiThreadHandler().post(() ->
                Toast.makeText(FNContext.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
