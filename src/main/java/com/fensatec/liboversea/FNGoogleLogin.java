/*
 * Offers Google sign-in as a login channel. init registers it only when the FN_GOOGLE_CLIENTID
 * metadata is present, and initClient builds the One Tap client and sign-in request. Login or Bind
 * keeps the notifier in a static field. It then reuses a token cached in shared preferences, or
 * opens the One Tap UI and waits for onActivityResult to turn the returned credential into an
 * FNGoogleAccessToken. The token callback queues a login or bind mission with this object as its
 * handler, and onLoginResult reports back to the notifier and caches the token after success. Only
 * initClient builds signInRequest, so it must run before a login that has no cached token.
 */
package com.fensatec.liboversea;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.login.FNLoginManager;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.protocol.IFNActivityResult;
import com.fensatec.type.FNLoginType;
import com.fensatec.ui.FNActivityManager;
import com.fensatec.ui.FNActivityResultManager;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;

import java.util.HashMap;
import java.util.Map;

public class FNGoogleLogin implements IFNChannelLogin,FNLoginHandler, IFNActivityResult {
    /**
     * Created lazily by getInstance without locking; getNewInstance makes further objects, and all
     * of them share the static fields below.
     */
    private static FNGoogleLogin instance = null;
    private static final String TAG = "FNGoogleLogin";
    /**
     * Gate checked by initClient and onActivityResult. init sets it from the metadata, and the
     * sign-in path and its failure handlers set it back to true.
     */
    private static boolean isEnabled;
    private static SignInClient mSignInClient;             // 封装了用户登录的onTap。提示界面 和 回调
    private static BeginSignInRequest signInRequest;    // 账户登录时所需参数
    /**
     * Static, so whichever Login or Bind call ran last, on any instance, receives every later
     * result.
     */
    private static FNLoginNotifier callback;
    /**
     * Passed to startIntentSenderForResult and matched in onActivityResult, so results for other
     * request codes are ignored.
     */
    private static final int REQ_ONE_TAP = 2000;  // Can be any integer unique to the Activity.
    /**
     * Token of the current flow. The token callback sets it, and onLoginResult reads it to fill
     * the cache.
     */
    private FNGoogleAccessToken googleAccessToken;  // 用户Token
    /**
     * Assigned only by StartLogin. onActivityResult calls it, so it is null on an instance where
     * StartLogin has not run.
     */
    private IFNCallback<FNGoogleAccessToken> tokenCallback ;
    FNGoogleLogin(){}

    public static FNGoogleLogin getInstance() {
        if (instance == null) {
            instance = new FNGoogleLogin();
        }
        return instance;
    }

    public void init() {
        // 判断配置项
        Log.d(TAG, "init");
        // A missing or empty client id disables the channel and skips registration, so the login
        // manager never learns of it.
        String serverClientId = FNUtils.getApplicationMetaData("FN_GOOGLE_CLIENTID");
        if (TextUtils.isEmpty(serverClientId)) {
            Log.d(TAG, "FN_GOOGLE_CLIENTID is empty");
            FNGoogleLogin.isEnabled = false;
            return;
        }
        FNGoogleLogin.isEnabled = true;
        // 注册渠道
        FNLoginManager.registerLoginChannel(FNLoginType.LoginTypeGoogle, this);
    }
    /**
     * Binds the client to the game activity. The request allows both saved passwords and Google ID
     * tokens, turns off filterByAuthorizedAccounts so any account on the device can be offered,
     * and enables auto-select.
     */
    public void initClient(){
        if (!FNGoogleLogin.isEnabled) {
            Log.d(TAG, "initClient not enabled");
            return;
        }
        Log.d(TAG, "initClient");
        String ApiKey = FNUtils.getApplicationMetaData("FN_GOOGLE_CLIENTID");
        Log.d(TAG, "api key:" + ApiKey);
        mSignInClient = Identity.getSignInClient(FNContext.getInstance().getGameActivity());
        signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(ApiKey)
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .setAutoSelectEnabled(true)
                .build();
    }
    public void setEnabled(boolean t){
        FNGoogleLogin.isEnabled = t;
    }
    /**
     * Each field falls back to "" when its key is absent; the pubKey is not part of the token and
     * is read separately in StartLogin.
     */
    private FNGoogleAccessToken getFNGoogleTokenFromCache() {
        Context context = FNContext.getInstance().getApplicationContext();
        String accessToken=SharedPreUtil.getString(context,SPConstants.GOOGLE_ACCESS_TOKEN,"");
        String Id = SharedPreUtil.getString(context,SPConstants.GOOGLE_ID,"");
        String username = SharedPreUtil.getString(context,SPConstants.GOOGLE_USERNAME,"");
        String password = SharedPreUtil.getString(context,SPConstants.GOOGLE_PASSWORD,"");
        return new FNGoogleAccessToken(accessToken,Id,username,password);
    }
    /**
     * The success listener only opens the UI; the credential arrives later in onActivityResult,
     * not through this callback. Failures call onError with -1 when the intent sender cannot start
     * and -2 when beginSignIn itself fails.
     */
    private void getGoogleTokenByAuth(final IFNCallback<FNGoogleAccessToken> callback) {
        setEnabled(true);
        Log.d(TAG,"Google Login");
        // Registered before launching so that the One Tap result is routed to onActivityResult.
        FNActivityResultManager.getInstance().setActivityResultHandler(this);
        // 1、弹出授权界面，用户授权获取用户数据
        if(mSignInClient == null){
            // The client is rebuilt here if missing, but signInRequest is not.
            mSignInClient = Identity.getSignInClient(FNContext.getInstance().getGameActivity());
        }
        mSignInClient.beginSignIn(signInRequest)
                .addOnSuccessListener(FNActivityManager.getInstance().getActivity(), result -> {
                    Log.d(TAG, "Login success: " + result.getPendingIntent().getIntentSender().toString() + "," + 9);
                    IntentSender intentSender = result.getPendingIntent().getIntentSender();
                    try {
                        FNActivityManager.getInstance().getActivity().startIntentSenderForResult(intentSender, REQ_ONE_TAP, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d(TAG, "Login failed: " + e.getLocalizedMessage());
                        setEnabled(true);
                        if (callback != null) {
                            callback.onError(-1, "Login failed:" + e.getLocalizedMessage());
                        }
                    }
                })
                .addOnFailureListener(FNActivityManager.getInstance().getActivity(), e -> {
                    Log.d(TAG, "Google Login failed: " + e.getLocalizedMessage());
                    setEnabled(true);
                    if (callback != null) {
                        callback.onError(-2,"Login failed:" + e.getLocalizedMessage());
                    }
                });
    }
    private  void getGoogleLoginToken(final IFNCallback<FNGoogleAccessToken> callback){
            Context context = FNContext.getInstance().getApplicationContext();
            // The access-token key alone picks the cached path, and the callback then runs
            // synchronously without any UI.
            if(SharedPreUtil.containsKey(context,SPConstants.GOOGLE_ACCESS_TOKEN)){
                FNGoogleAccessToken googleAccessToken = this.getFNGoogleTokenFromCache();
                callback.onSuccess(googleAccessToken);
                return;
            }
            getGoogleTokenByAuth(callback);
    }
    private void StartLogin(final boolean isBind){
        // The callback is also kept in tokenCallback, because onActivityResult needs it after the
        // asynchronous UI returns.
        this.getGoogleLoginToken(tokenCallback = new IFNCallback<FNGoogleAccessToken>() {

            @Override
            public void onSuccess(FNGoogleAccessToken result) {
                Context context=FNContext.getInstance().getApplicationContext();
                // Mission parameters: code is the access token (the Google ID token on a fresh
                // sign-in), then userName and password, and pubKey is read from preferences and is
                // "" when none is stored.
                Map<String,String> map = new HashMap<String,String>();
                map.put("code",result.getAccessToken());
                map.put("userName",result.getUserName());
                map.put("password",result.getPassword());
                map.put("pubKey",SharedPreUtil.getString(context,SPConstants.GOOGLE_PUBKEY,""));
                // Kept so that onLoginResult can cache this token once the mission reports
                // success.
                FNGoogleLogin.this.googleAccessToken = result;
                if (isBind) {
                    FNMissions.addBindMission(FNLoginType.LoginTypeGoogle,map,FNGoogleLogin.this);
                    Log.d(TAG,"bind success: " + 9);
                } else {
                    // Both branches pass this object as handler, so the mission outcome comes back
                    // through onLoginResult.
                    FNMissions.addLoginMission(FNLoginType.LoginTypeGoogle, map, FNGoogleLogin.this);
                    Log.i(TAG,"Login success: " + 9);
                    FNDataMissions.addLoginStepMission(0, 21,FNLoginType.LoginTypeGoogle,"");
                }
            }
            @Override
            public void onCancel() {
                FNDataMissions.addLoginStepMission(0,23,FNLoginType.LoginTypeGoogle,"");
                if(FNGoogleLogin.callback != null)
                    FNGoogleLogin.callback.onCancel();
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                // The message is formatted as "[code]text"; for example, error -2 with "x" becomes
                // "[-2]x".
                FNDataMissions.addLoginStepMission(0,22,FNLoginType.LoginTypeGoogle,String.format("[%d]%s",errorCode,errMsg));
                // Removing the cache makes the next attempt go through the sign-in UI instead of
                // reusing a cached token that may have caused this error.
                FNGoogleLogin.this.clearCache();
                if (FNGoogleLogin.callback != null)
                    FNGoogleLogin.callback.onFailed(errorCode + "", errMsg);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        Log.d(TAG,"Google Login onActivityResult : " + requestCode + "," + resultCode + "," + REQ_ONE_TAP);
        // Results meant for other screens pass through untouched.
        if (!FNGoogleLogin.isEnabled || requestCode != REQ_ONE_TAP) {
            Log.d(TAG,"Google Login onActivityResult failed: " + requestCode + "," + REQ_ONE_TAP);
            return;
        }
        // The handler is removed before the credential is parsed, so a later result is not routed
        // here again.
        FNActivityResultManager.getInstance().emptyActivityResultHandler();
        setEnabled(true);
        try {
            // The credential is mapped as access token = Google ID token, id = credential id,
            // userName = credential id, password = credential password.
            SignInCredential credential = mSignInClient.getSignInCredentialFromIntent(data);
            String Id = credential.getGoogleIdToken();
            String UserName = credential.getId();
            String Password = credential.getPassword();
            tokenCallback.onSuccess(new FNGoogleAccessToken(Id,credential.getId(),UserName,Password));
        } catch (ApiException e) {
            Log.d(TAG,"Google Login onActivityResult failed: " + e.getLocalizedMessage());
            // An ApiException skips tokenCallback.onError, so here the cache is not cleared and no
            // step mission is recorded; the status code goes to onLoginResult.
            this.onLoginResult(e.getStatusCode(),e.getLocalizedMessage());
        }

    }
    @Override
    public IFNChannelLogin getNewInstance() {
        return new FNGoogleLogin();
    }

    @Override
    public void Login( FNLoginNotifier callback) {
        Log.d(TAG,"Login");
        FNGoogleLogin.callback = callback;
        this.StartLogin(false);
    }

    @Override
    public void Bind( FNLoginNotifier callback) {
        Log.d(TAG,"Login");
        FNGoogleLogin.callback = callback;
        this.StartLogin(true);
    }

    @Override
    public void clearCache() {
        // 清理Google账号信息缓存
        FNLog.d(TAG, "正在清理google缓存");
        Context context = FNContext.getInstance().getApplicationContext();
        SharedPreUtil.removeKey(context,SPConstants.GOOGLE_ACCESS_TOKEN);
        SharedPreUtil.removeKey(context,SPConstants.GOOGLE_ID);
        SharedPreUtil.removeKey(context,SPConstants.GOOGLE_USERNAME);
        SharedPreUtil.removeKey(context,SPConstants.GOOGLE_PASSWORD);
        SharedPreUtil.removeKey(context,SPConstants.GOOGLE_PUBKEY);
    }

    @Override
    public void onLoginResult(int errorCode, String errMsg) {
        Log.d(TAG,"onLoginResult: " + errorCode + "," + errMsg);
        if(FNGoogleLogin.callback == null){
            return;
        }
        if(errorCode == 0) {
            // The notifier is told first; the token is cached afterwards.
            FNGoogleLogin.callback.onSuccess(null);
            Context context = FNContext.getInstance().getApplicationContext();
            // A cache that already exists is never overwritten, so a token loaded from the cache
            // is not written back.
            if(!SharedPreUtil.containsKey(context,SPConstants.GOOGLE_ACCESS_TOKEN)){
                SharedPreUtil.putString(context,SPConstants.GOOGLE_ACCESS_TOKEN,this.googleAccessToken.getAccessToken());
                SharedPreUtil.putString(context,SPConstants.GOOGLE_ID,this.googleAccessToken.getId());
                SharedPreUtil.putString(context,SPConstants.GOOGLE_USERNAME,this.googleAccessToken.getUserName());
                SharedPreUtil.putString(context,SPConstants.GOOGLE_PASSWORD,this.googleAccessToken.getPassword());
                // The pubKey is stored only when the current user logged in through Google.
                if(FNUserinfo.getInstance().LoginType == FNLoginType.LoginTypeGoogle){
                    SharedPreUtil.putString(context,SPConstants.GOOGLE_PUBKEY,FNUserinfo.getInstance().pubKey);
                }
            }
        } else {
            FNGoogleLogin.callback.onFailed(errorCode + "", errMsg);
        }
    }
}
