/*
 * Routes login and bind requests to channel objects registered by login type, and sits between a
 * channel and the caller's notifier. Login picks an overseas or domestic path. The dialog type is
 * handed to the registered view. Any other type first queries account info, then, on the UI
 * thread, records a login step and starts a channel instance with the manager as its notifier. The
 * manager's onSuccess, onCancel and onFailed record step codes and forward to the stored caller
 * notifier, possibly showing a bind screen first. The channel map, view and logout callback are
 * static and shared, while the pending notifier belongs to each instance.
 */
package com.fensatec.login;

import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNLogoutCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.help.EventHelp;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNMissions;
import com.fensatec.missions.FNRequestFinishedListener;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.protocol.IFNView;
import com.fensatec.type.FNLoginType;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FNLoginManager implements FNLoginNotifier {

    private static FNLoginManager instance;

    public static FNLoginManager getInstance() {
        if (instance == null) {
            instance = new FNLoginManager();
        }
        return instance;
    }

    public static FNLoginManager getNewInstance() {
        return new FNLoginManager();
    }

    /**
     * Hands out the live static map, so changes made through it change routing for every instance.
     */
    public static Map<Integer, IFNChannelLogin> getLoginChannelMap() {
        return loginChannelMap;
    }

    private static Map<Integer, IFNChannelLogin> loginChannelMap = new HashMap<Integer, IFNChannelLogin>();

    /**
     * Registering the same type again replaces the earlier channel.
     */
    public static void registerLoginChannel(int loginType, IFNChannelLogin loginChannel) {
        Log.d(TAG, "registerLoginChannel:" + loginType);
        loginChannelMap.put(loginType, loginChannel);
    }

    /**
     * Set by registerLoginView; while it is null, dialog-type logins and binds do nothing and
     * never notify the caller.
     */
    private static IFNView<FNLoginNotifier> loginView;

    public static void registerLoginView(IFNView<FNLoginNotifier> _loginView) {
        Log.d(TAG, "registerLoginView");
        loginView = _loginView;
    }

    /**
     * The only notifier the manager's own onSuccess, onCancel and onFailed forward to; each
     * LoginByView or LoginMission overwrites it, so a newer login takes over the result of one
     * still pending.
     */
    private FNLoginNotifier callback = null;

    private static final String TAG = "FNLoginManager";

    /**
     * A null notifier ends the call with only a log line.
     */
    public void Login(int loginType, FNLoginNotifier callback) {
        if (callback == null) {
            Log.d(TAG, "Login callback is null");
            return;
        }
        // 海外登陆流程
        if(FNUtils.IsOverseas(null)) {
            LoginByOverseas(loginType, callback);
        }else{
            LoginByCn(loginType, callback);
        }
    }

    public void LoginByOverseas(int loginType, FNLoginNotifier callback) {
        FNLog.i(TAG,"进入海外UI登录");
        if(loginView != null) {
            // Set before the type check, so both the dialog and the channel path leave the view
            // holding the caller's notifier.
            loginView.setLoginCallback(callback);
        }
        // The overseas dialog path opens the login fragment without storing this.callback, so its
        // result comes through the view rather than through this class.
        if(loginType == FNLoginType.LoginTypeDialog){
            FNLog.i(TAG,"退出登录，进入第三方登录页面中");
            if(loginView != null) {
                loginView.startLoginFragment();
            }
            return;
        }
        // 渠道登录 以下和国内流程一致
        LoginMission(loginType, callback);
    }

    public void LoginByCn(int loginType, FNLoginNotifier callback) {
        // Unlike the overseas path, the domestic dialog path shows the view with the manager as
        // notifier, so results come back through onSuccess, onCancel or onFailed here.
        if(loginType == FNLoginType.LoginTypeDialog){
            Log.d(TAG, "LoginType is 0");
            LoginByView(callback);
            return;
        }
        // 以下和国外流程一致
        LoginMission(loginType, callback);
    }

    public void LoginByView(FNLoginNotifier callback) {
        Log.d(TAG, "LoginByView");
        if (loginView == null) {
            Log.d(TAG, "LoginView is null");
            return;
        }
        this.callback = callback;
        loginView.ShowView(this);
    }

    public void LoginMission(int loginType, FNLoginNotifier callback){
        // An unknown type fails at once with "Not Supported", before the stored notifier is
        // touched, so a pending login's notifier stays in place.
        final IFNChannelLogin loginChannel = loginChannelMap.get(loginType);
        if (loginChannel == null) {
            Log.d(TAG, "LoginType is not supported:" + loginType);
            callback.onFailed("Not Supported", "LoginType is not supported");
            return;
        }
        this.callback = callback;
        FNMissions.addQueryAccountInfoMission(new FNRequestFinishedListener() {
            @Override
            public void onRequestFinished(boolean suc) {
                FNLog.d(TAG, "LoginMission onRequestFinished suc:" + suc);
                // A failed account query reports -999 to the stored notifier, which may belong to
                // a newer login if one started meanwhile.
                if (!suc) {
                    // 账号查询失败后，直接提示错误不走登录流程
                    if(FNLoginManager.this.callback != null){
                        FNLoginManager.this.callback.onFailed("-999","account init fail");
                    }
                    return;
                }
                // Posted to the UI thread handler; records step code 20 with the login type, then
                // calls Login on the instance from getNewInstance, passing the manager so the
                // channel's result returns here.
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        FNDataMissions.addLoginStepMission(0, 20, loginType, "");
                        loginChannel.getNewInstance().Login(FNLoginManager.this);
                    }
                });
            }
        });
    }

    /**
     * Bind does not use the stored notifier: the dialog type only opens the bind fragment with
     * false, and other types report through the wrapper below.
     */
    public void Bind(int loginType, FNLoginNotifier callback) {
        if (callback == null) {
            Log.d(TAG, "Login callback is null");
            return;
        }
        if(loginType == FNLoginType.LoginTypeDialog){
            if(loginView != null) {
                loginView.startBindFragment(false);
            }
            return;
        }
        final IFNChannelLogin loginChannel = loginChannelMap.get(loginType);
        if (loginChannel == null) {
            Log.d(TAG, "LoginType is not supported:" + loginType);
            callback.onFailed("Not Supported", "LoginType is not supported");
            return;
        }
        // The wrapper ignores the channel's userinfo and hands the caller FNUserinfo's current
        // login info; an exception thrown by the caller's onSuccess is logged and dropped, while
        // cancel and failure pass through unchanged.
        loginChannel.getNewInstance().Bind(new FNLoginNotifier() {
            @Override
            public void onSuccess(FNLoginUserinfo userinfo) {
                try {
                    callback.onSuccess(FNUserinfo.getInstance().getLoginUserInfo());
                }
                catch (Exception ex) {
                    Log.d(TAG, "Bind onSuccess callback Exception:" + ex.getMessage());
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Bind onCancel");
                callback.onCancel();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Log.d(TAG, "Bind onFailed");
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Static, so one logout callback is shared by all instances; this class only stores and
     * returns it.
     */
    private static IFNLogoutCallback logoutCallback;

    public void setLogoutCallback(IFNLogoutCallback callback) {
        FNLog.i(TAG,"设置登出回调");
        logoutCallback = callback;
    }

    public IFNLogoutCallback getLogoutCallback(){
        return logoutCallback;
    }

    /**
     * Clears only that channel's cache; unlike the no-argument version it leaves FNUserinfo's
     * account info alone.
     */
    public void clearCache(int loginType) {
        FNLog.d(TAG, "clearCache call: " + loginType);
        final IFNChannelLogin loginChannel = loginChannelMap.get(loginType);
        if (loginChannel == null) {
            Log.d(TAG, "LoginType is not supported:" + loginType);
            return;
        }
        loginChannel.clearCache();
    }

    /**
     * Clears every registered channel, skipping null entries, then the stored account info.
     */
    public void clearCache() {
        FNLog.d(TAG, "clearCache call!");
        Iterator<IFNChannelLogin> iterator = loginChannelMap.values().iterator();
        while(iterator.hasNext()) {
            IFNChannelLogin channelLogin = iterator.next();
            if (channelLogin != null) {
                channelLogin.clearCache();
            }
        }
        FNUserinfo.getInstance().clearAccountInfo();
    }

    @Override
    public void onSuccess(FNLoginUserinfo loginUserinfo) {
        FNLog.d(TAG, "Login onSuccess");
        // Records step code 30, then fetches event info asynchronously; its result only feeds
        // EventHelp and does not hold back the caller's notification.
        FNDataMissions.addLoginStepMission(0, 30, 0, "");
        FNMissions.addEventInfoMission(FNContext.getInstance().getGameActivity(), null,new IFNSysCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    EventHelp.eventInit(result);
                }
            }

            @Override
            public void onError(int code, String tip) {
                FNLog.e(TAG, "addEventInfoMission error: " + tip);
            }
        });
        // 处理绑定相关
        switch (FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM)){
            case MetaDataConstants.FN_GAME_PLATFORM_JUEFENG:
                break;
            case MetaDataConstants.FN_GAME_PLATFORM_GP:
            case MetaDataConstants.FN_GAME_PLATFORM_SAMSUNG:
            case MetaDataConstants.FN_GAME_PLATFORM_ONESTORE:
            default:
            // Overseas with needBind set, the bind fragment opens with true and the method returns
            // without notifying the caller.
            if(FNUtils.IsOverseas(null) && FNUserinfo.getInstance().needBind){
                if(loginView != null) {
                    loginView.startBindFragment(true);
                }
                return;
            }
        }
        // The caller gets FNUserinfo's login info, not the loginUserinfo argument.
        if (callback != null) {
            callback.onSuccess(FNUserinfo.getInstance().getLoginUserInfo());
        }
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "Login onCancel");
        if(callback != null){
            callback.onCancel();
        }
        FNDataMissions.addLoginStepMission(0, 32, 0, "");
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Log.d(TAG, "Login onFailed");
        if(callback != null){
            callback.onFailed(errorCode,errorMsg);
        }
        // Records step code 31 with the error formatted as "[code]message", e.g. "[-999]account
        // init fail".
        FNDataMissions.addLoginStepMission(0, 31, 0, String.format("[%s]%s",errorCode, errorMsg));
    }

}
