/*
 * Guest login channel: init registers the instance with FNLoginManager under the guest type, Login
 * queues a guest login mission with an empty parameter map, and the mission's result is passed on
 * to the stored notifier. The notifier is kept in a static field, so every instance, including
 * those made by getNewInstance, reports to whichever notifier was set last. Bind never succeeds.
 */
package com.fensatec.login;

import android.util.Log;

import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.type.FNLoginType;

import java.util.HashMap;

public class FNGuestLogin implements IFNChannelLogin, FNLoginHandler {

    private static final String TAG = "FNGuestLogin";
    private static boolean isInited = false;
    private static FNLoginNotifier callback;

    public static FNGuestLogin getInstance() {
        if (instance == null) {
            instance = new FNGuestLogin();
        }
        return instance;
    }

    private static FNGuestLogin instance;

    public void init() {
        Log.d(TAG, "init");
        // Until this runs, the manager has no channel for the guest type and answers guest logins
        // with "Not Supported".
        FNLoginManager.registerLoginChannel(FNLoginType.LoginTypeGuest, this);
    }

    @Override
    public IFNChannelLogin getNewInstance() {
        return new FNGuestLogin();
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void Login(FNLoginNotifier callback) {
        Log.d(TAG, "Login");
        // Stored statically because the mission reports back through onLoginResult, not through
        // this call; a second Login before the first result replaces the first notifier.
        FNGuestLogin.callback = callback;
        Log.d(TAG, "游客登录中");
        FNMissions.addLoginMission(FNLoginType.LoginTypeGuest, new HashMap<String, String>(),this);
    }

    @Override
    public void Bind(FNLoginNotifier callback) {
        if (callback == null) {
            return;
        }
        //暂时先默认游客不支持绑定
        callback.onFailed("not_supported", "guest_not_support_bind");
    }

    @Override
    public void onLoginResult(int code, String msg) {
        Log.d(TAG, "onLoginResult ret = " + code + " msg = " + msg);
        FNLoginNotifier callback = FNGuestLogin.callback;
        if (callback == null) {
            return;
        }
        // Only code 0 is success, and it carries a null userinfo; any other code is sent on as its
        // decimal string, e.g. 5 becomes "5".
        if (code == 0) {
            callback.onSuccess(null);
        }
        else {
            callback.onFailed(String.valueOf(code), msg);
        }
    }

}
