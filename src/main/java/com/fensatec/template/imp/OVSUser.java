/*
 * Login strategy taken when IsOverseas is true: it takes the auto-login type code from FNUtils,
 * logs it and passes it with the caller's notifier to FNLoginManager.Login.
 */
package com.fensatec.template.imp;

import android.app.Activity;
import android.util.Log;

import com.fensatec.login.FNLoginManager;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.template.IUser;
import com.fensatec.util.FNUtils;

public class OVSUser implements IUser {
    private static final String TAG = OVSUser.class.getSimpleName();

    @Override
    public void login(Activity activity, FNLoginNotifier loginNotifier) {
        int loginType = FNUtils.getAutoLoginType();
        Log.i(TAG, "loginType: " + loginType);
        FNLoginManager.getInstance().Login(loginType, loginNotifier);
    }

}
