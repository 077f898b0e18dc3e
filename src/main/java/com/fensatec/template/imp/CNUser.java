/*
 * Login strategy taken when IsOverseas is false; it does not log in itself but passes a login type
 * code to FNLifecycleBroadcast.
 */
package com.fensatec.template.imp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.template.IUser;
import com.fensatec.type.FNLoginType;
import com.fensatec.util.FNUtils;

public class CNUser implements IUser {
    private static final String TAG = CNUser.class.getSimpleName();

    @Override
    public void login(Activity activity, FNLoginNotifier loginNotifier) {
        // Nothing happens until the privacy flag in FNContext is set. After that, a non-empty
        // quick-key meta-data entry selects LoginTypeQuickSdk (5), and a missing or empty entry
        // selects LoginTypeDialog (0).
        if (FNContext.isReadPrivacy) {
            if (!TextUtils.isEmpty(FNUtils.getApplicationMetaData(MetaDataConstants.FN_QUICK_KEY))) {
                Log.d(TAG, "isQuick");
                FNLifecycleBroadcast.getInstance().doLogin(FNLoginType.LoginTypeQuickSdk);
            } else {
                FNLifecycleBroadcast.getInstance().doLogin(FNLoginType.LoginTypeDialog);
            }
        }
    }

}
