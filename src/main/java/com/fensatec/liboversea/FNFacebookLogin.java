/*
 * Facebook login and bind channel: it gets an access token, either from shared preferences while
 * the cached token is unexpired or by launching FbActivity, and submits that token as a login or
 * bind mission. doFacebookAuth drives both paths and records login-step missions for success,
 * failure and cancel. The notifier from Login or Bind is kept in a static field, and
 * onLoginResult, called back as the mission's FNLoginHandler, reports the mission outcome to it.
 * The token callback for interactive auth is stored and returned by getFbLoginCallback.
 */
package com.fensatec.liboversea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.facebook.FbActivity;
import com.fensatec.login.FNLoginManager;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.type.FNLoginType;

import java.util.TreeMap;

public class FNFacebookLogin implements IFNChannelLogin, FNLoginHandler {
    private static final String TAG = "FNFacebookLogin";
    private static FNFacebookLogin instance;
    /**
     * Replaced each time interactive auth starts and read back through getFbLoginCallback.
     */
    private IFNCallback<FNFbAccessToken> mTokenCallback;
    private FNFacebookLogin() {

    }

    public void init(){
        Log.d(TAG, "init");
        FNLoginManager.registerLoginChannel(FNLoginType.LoginTypeFacebook,getInstance());
    }

    public static FNFacebookLogin getInstance() {
        if (null == instance) {
            instance = new FNFacebookLogin();
        }
        return instance;
    }

    /**
     * Starts FbActivity from the game activity with the login action; no token is returned here,
     * so the result must reach the stored callback from outside this method.
     */
    private void getFacebookTokenByAuth(IFNCallback<FNFbAccessToken> tokenCallback) {
        mTokenCallback = tokenCallback;
        Activity gameActivity = FNContext.getInstance().getGameActivity();
        Intent intent = new Intent(gameActivity, FbActivity.class);
        intent.putExtra(FbActivity.ACTION, FbActivity.ACTION_LOGIN);
        gameActivity.startActivity(intent);
    }

    /**
     * A cached token whose expiry lies in the future is handed to the callback at once. An expired
     * one has all three keys removed before falling back to interactive auth. Only the token key
     * decides whether a cache exists.
     */
    private void getfacebookToken(IFNCallback<FNFbAccessToken> tokenCallback) {
        Context context = FNContext.getInstance().getApplicationContext();

        if (SharedPreUtil.containsKey(context,SPConstants.FACEBOOK_TOKEN)) {
            FNFbAccessToken accessTokenCache = getfacebookTokenFromCache();
            if (accessTokenCache.isNotExpired()) {
                tokenCallback.onSuccess(accessTokenCache);
                return;
            } else {
                SharedPreUtil.removeKey(context,SPConstants.FACEBOOK_TOKEN);
                SharedPreUtil.removeKey(context,SPConstants.FACEBOOK_ID);
                SharedPreUtil.removeKey(context,SPConstants.FACEBOOK_EXPIRES);
            }
        }

        getFacebookTokenByAuth(tokenCallback);

    }

    /**
     * A missing or unparsable expiry stays 0, which isNotExpired treats as expired, so a bad cache
     * entry leads to a new auth. Token and id default to empty strings.
     */
    private FNFbAccessToken getfacebookTokenFromCache() {

        Context context = FNContext.getInstance().getApplicationContext();

        String token = SharedPreUtil.getString(context,SPConstants.FACEBOOK_TOKEN,"");
        String id = SharedPreUtil.getString(context,SPConstants.FACEBOOK_ID,"");
        Long expiresTime = 0L;

        if (SharedPreUtil.containsKey(context,SPConstants.FACEBOOK_EXPIRES)) {
            String expiresStr = SharedPreUtil.getString(context,SPConstants.FACEBOOK_EXPIRES,"");
            if (!TextUtils.isEmpty(expiresStr)) {
                Log.d(TAG, "getfacebookTokenFromCache expiresStr:"+expiresStr);
                try {
                    expiresTime = Long.parseLong(SharedPreUtil.getString(context,SPConstants.FACEBOOK_EXPIRES,""));
                } catch (Exception e) {
                    Log.d(TAG, "getfacebookTokenTimeFromCache error:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        return new FNFbAccessToken(token, id, expiresTime);
    }

    /**
     * The TreeMap keeps the parameters sorted by key; the expiry is sent as its decimal string.
     */
    public void facebookLoginMission(FNFbAccessToken token) {
        Log.d(TAG, "facebookLoginMission");
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("auth_code", token.getAccessToken());
        params.put("fbid", token.getUserID());
        params.put("tokenExpired",token.getExpires().toString());
        FNMissions.addLoginMission(
                FNLoginType.LoginTypeFacebook,
                params, this);
    }

    /**
     * Same fields as the login mission, except that the token is keyed as code instead of
     * auth_code.
     */
    public void facebookBindMission(FNFbAccessToken token){
        Log.d(TAG, "facebookBindMission");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("code", token.getAccessToken());
        params.put("fbid", token.getUserID());
        params.put("tokenExpired",token.getExpires().toString());
        FNMissions.addBindMission(
                FNLoginType.LoginTypeFacebook,
                params, this);
    }

    @Override
    public IFNChannelLogin getNewInstance() {
        return getInstance();
    }

    /**
     * isBind picks the mission. Step 21 is recorded only for a login success, while failure (22)
     * and cancel (23) are recorded for bind as well; for example error 5 with message x is
     * recorded as [5]x.
     */
    private void doFacebookAuth(final boolean isBind) {
        Log.d(TAG, "doFacebookAuth:"+isBind);
        getfacebookToken(new IFNCallback<FNFbAccessToken>() {
            @Override
            public void onSuccess(FNFbAccessToken fbAccessToken) {
                Log.d(TAG,"Facebook Auth success");
                if(isBind){
                    facebookBindMission(fbAccessToken);
                }else{
                    facebookLoginMission(fbAccessToken);
                    FNDataMissions.addLoginStepMission(0, 21, FNLoginType.LoginTypeFacebook,"");
                }



            }

            @Override
            public    void onError(int errorCode, String message) {
                Log.d(TAG,"Facebook Auth failed");
                FNDataMissions.addLoginStepMission(0, 22, FNLoginType.LoginTypeFacebook, String.format("[%d]%s", errorCode, message));
                if(null == callback){
                    return;
                }
                callback.onFailed("facebook login fail","facebook login fail");
            }

            @Override
            public void onCancel() {
                Log.d(TAG,"Facebook Auth cancel");
                FNDataMissions.addLoginStepMission(0, 23, FNLoginType.LoginTypeFacebook,"");
                if(null == callback){
                    return;
                }
                callback.onCancel();
            }
        });
    }
    /**
     * Shared by login and bind; each new Login or Bind overwrites it, so only the latest request's
     * notifier hears the results.
     */
    private static FNLoginNotifier callback = null;

    @Override
    public void Login(FNLoginNotifier loginCallback){
        Log.d(TAG,"Facebook Login");
        callback = loginCallback;
        doFacebookAuth(false);
    }

    @Override
    public void Bind(FNLoginNotifier callback) {
        Log.d(TAG,"Facebook Bind");
        FNFacebookLogin.callback = callback;
        doFacebookAuth(true);
    }
    @Override
    public void clearCache(){
        // Removes the same three keys as the expired-cache path, so the next login goes through
        // FbActivity.
        FNLog.d(TAG,"正在清理fb缓存");
        Context context = FNContext.getInstance().getApplicationContext();
        SharedPreUtil.removeKey(context,SPConstants.FACEBOOK_TOKEN);
        SharedPreUtil.removeKey(context,SPConstants.FACEBOOK_ID);
        SharedPreUtil.removeKey(context,SPConstants.FACEBOOK_EXPIRES);
    }

    /**
     * A ret of 0 calls onSuccess with null; any other code is passed as its decimal string, for
     * example ret 3 gives onFailed("3", msg).
     */
    @Override
    public void onLoginResult(int ret, String msg) {
        Log.d(TAG, "Facebook login ret = " + ret + " msg = " + msg);

        if (null == callback) {
            return;
        }

        if (0 == ret) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(ret + "", msg);
        }
    }

    public IFNCallback<FNFbAccessToken> getFbLoginCallback() {
        return mTokenCallback;
    }

}
