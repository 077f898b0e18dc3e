/*
 * Runs one Facebook operation, chosen by the "action" intent extra: either a read-permission
 * login, or sharing the link given in the "share_url" extra. onCreate creates a new
 * CallbackManager and then starts login or share, and both register their SDK callbacks on that
 * manager. The SDK result comes back through onActivityResult, which forwards it to the manager so
 * those callbacks fire. Login results are saved to shared preferences and passed to the callback
 * held by FNFacebookLogin, while share results are reported to FNShare; each result path finishes
 * the activity.
 */
package com.fensatec.liboversea.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.FNFacebookLogin;
import com.fensatec.liboversea.FNFbAccessToken;
import com.fensatec.liboversea.FNShare;
import com.fensatec.util.FNUtils;

import java.util.Arrays;
import java.util.List;

public class FbActivity extends Activity {

    /**
     * Intent extra keys and values that callers use to pick the operation and supply the link.
     */
    public static final String ACTION = "action";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE = "share";
    public static final String SHARE_URL = "share_url";
    private static final String TAG = FbActivity.class.getSimpleName();
    /**
     * Static and replaced in every onCreate, so it belongs to the most recently created instance;
     * onActivityResult skips forwarding while it is null.
     */
    private static CallbackManager mCallbackManager = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallbackManager = CallbackManager.Factory.create();

        Intent intent = getIntent();
        String action = intent.getStringExtra(ACTION);
        // Share matches the action case-insensitively, while login needs an exact match; any other
        // or missing action starts nothing.
        if (ACTION_SHARE.equalsIgnoreCase(action)) {
            facebookShareUrl();
        } else if (ACTION_LOGIN.equals(action)) {
            facebookLogin();
        }
    }

    //facebook授权登录
    public void facebookLogin() {
        // The callback is fetched first, so a missing listener ends the activity before any login
        // screen is shown.
        final IFNCallback fbLoginCallback = FNFacebookLogin.getInstance().getFbLoginCallback();
        if (fbLoginCallback == null) {
            FNLog.e(TAG, "fbLoginCallback is null");
            finish();
            return ;
        }

        // 退出已经登录的Facebook账号
        LoginManager.getInstance().logOut();
        // Clearing the previous session first means the token stored below comes from this login
        // rather than an earlier account; the app id is read from the FN_APP_ID manifest
        // meta-data.
        String fbAppId = FNUtils.getApplicationMetaData("FN_APP_ID");
        List<String> permissions = Arrays.asList("email", "public_profile", "user_friends");
        // 特定应用额外申请游戏资料相关的权限
        if ("YOUR_FN_APP_ID".equals(fbAppId)) {
            // Replaces the base list rather than extending it: the two gaming permissions come
            // first, followed by the same three base permissions.
            permissions = Arrays.asList("gaming_profile", "gaming_user_picture", "email", "public_profile", "user_friends");
        }
        // The login UI returns its result through onActivityResult, so registering the callback
        // right after this call still catches it.
        LoginManager.getInstance().logInWithReadPermissions(this, permissions);
        // 注册授权登录的回调
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Context context = FNContext.getInstance().getApplicationContext();
                AccessToken token = loginResult.getAccessToken();
                // The user id, token string and expiry are stored so that later code can read the
                // session; the expiry Date is saved as its millisecond value converted to text.
                SharedPreUtil.putString(context, SPConstants.FACEBOOK_ID, token.getUserId());
                SharedPreUtil.putString(context, SPConstants.FACEBOOK_TOKEN, token.getToken());
                String expires = token.getExpires().getTime() + "";
                SharedPreUtil.putString(context, SPConstants.FACEBOOK_EXPIRES, expires);
                FNFbAccessToken accessToken = new FNFbAccessToken(token.getToken(), token.getUserId(), token.getExpires().getTime());
                FNLog.d(TAG, "Facebook onSuccess:" + accessToken.toString());
                // Each outcome calls the stored callback once and then closes this activity.
                fbLoginCallback.onSuccess(accessToken);
                finish();
            }

            @Override
            public void onCancel() {
                FNLog.d(TAG, "Facebook onCancel");
                fbLoginCallback.onCancel();
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                FNLog.e(TAG, "Facebook onError:" + e.getMessage());
                // SDK errors carry no numeric code here, so -1 is sent together with the exception
                // message.
                fbLoginCallback.onError(-1, e.getMessage());
                finish();
            }
        });
    }

    //通过Facebook分享链接
    public void facebookShareUrl() {

        FNLog.i(TAG, "Facebook分享");
        String shareUrl = getIntent().getStringExtra(SHARE_URL);
        // A null or empty URL fails the share at once, before any dialog is created.
        if (TextUtils.isEmpty(shareUrl)) {
            FNLog.e(TAG, "分享图片链接为空");
            FNShare.getInstance().shareFailed();
            finish();
        } else {
            final ShareDialog shareDialog = new ShareDialog(this);
            // Registered on the shared manager, so the share result forwarded by onActivityResult
            // reaches these callbacks.
            shareDialog.registerCallback(
                    mCallbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            FNLog.i(TAG, "Facebook分享成功");
                            FNShare.getInstance().shareSuccess();
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            FNLog.i(TAG, "Facebook分享取消");
                            FNShare.getInstance().shareFailed();
                            finish();
                        }

                        @Override
                        public void onError(FacebookException error) {
                            FNLog.e(TAG, "Facebook分享失败: " + error);
                            FNShare.getInstance().shareFailed();
                            finish();
                        }
                    }
            );

            // The URL is parsed into a Uri and becomes the only content of the shared link.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();
            // The dialog's result returns through onActivityResult and the callback manager.
            ShareDialog.show(this, linkContent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FNLog.i(TAG, "requestCode: " + requestCode + " resultCode: " + resultCode);
        // Forwarding here is what makes the login and share callbacks fire; without it, neither
        // would ever be called.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
