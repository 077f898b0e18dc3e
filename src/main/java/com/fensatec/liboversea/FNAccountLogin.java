/*
 * Registers a password login channel and, when it is used, opens the login fragment with the
 * caller's notifier. init reads the platform and login-method meta-data and registers only when
 * the platform is ONESTORE and the method value contains ACCOUNT. getInstance and getNewInstance
 * return the same lazily created instance.
 */
package com.fensatec.liboversea;

import android.text.TextUtils;

import com.fensatec.common.log.FNLog;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.liboversea.login.FNEntrance;
import com.fensatec.login.FNLoginManager;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.type.FNLoginType;
import com.fensatec.util.FNUtils;

public class FNAccountLogin implements IFNChannelLogin {
    private static final String TAG = "FNAccountLogin";

    private FNLoginNotifier mCallback = null;

    private static FNAccountLogin instance;

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static FNAccountLogin getInstance() {
        if (null == instance) {
            instance = new FNAccountLogin();
        }
        return instance;
    }

    public void init(){
        FNLog.d(TAG, "init");
        String strPlatform = FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM);
        String strLogin = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");

        if(!MetaDataConstants.FN_GAME_PLATFORM_ONESTORE.equals(strPlatform)){
            return;
        }

        // A substring test, so a value that lists several login methods still registers when one
        // of them is ACCOUNT.
        if (!TextUtils.isEmpty(strLogin)&&strLogin.contains("ACCOUNT")){
            FNLoginManager.registerLoginChannel(FNLoginType.LoginTypePassword,getInstance());
        }

    }

    @Override
    public IFNChannelLogin getNewInstance() {
        return getInstance();
    }

    @Override
    public void Login(FNLoginNotifier callback) {
        // Each login builds a new entrance that reports straight to the given callback.
        FNEntrance fnEntrance = new FNEntrance();
        fnEntrance.setLoginCallback(callback);
        fnEntrance.startLoginFragment();
    }

    @Override
    public void Bind(FNLoginNotifier callback) {
    }

    @Override
    public void clearCache() {

    }
}
