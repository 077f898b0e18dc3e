/*
 * Connects the overseas login screens to the shared login manager. init registers a new instance
 * as the login view, and the manager gives it a notifier through setLoginCallback. That notifier
 * is kept statically, so the static loginSucceed, loginCancel and loginFailed methods can report
 * results from screens that hold no reference to this object. The start methods open LoginActivity
 * from the game activity with a page key, while ShowView and HideView do nothing.
 */
package com.fensatec.liboversea.login;

import android.content.Intent;

import com.fensatec.FNContext;
import com.fensatec.login.FNLoginManager;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.protocol.IFNView;

public class FNEntrance implements IFNView<FNLoginNotifier> {

    /**
     * Static so that every instance and the static result methods share the last notifier set;
     * results reported before it is set are silently dropped.
     */
    private static FNLoginNotifier mCallback = null;
    private static final String TAG = FNEntrance.class.getSimpleName();

    public static void init() {

        FNLoginManager.registerLoginView(new FNEntrance());
    }

    @Override
    public void ShowView(FNLoginNotifier callback) {

    }

    @Override
    public void HideView() {

    }

    @Override
    public void setLoginCallback(FNLoginNotifier loginCallback) {
        mCallback = loginCallback;
    }

    public static void loginSucceed(FNLoginUserinfo userinfo) {

        if (mCallback != null) {
            mCallback.onSuccess(userinfo);
        }
    }

    public static void loginCancel() {

        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    public static void loginFailed(String code, String msg) {

        if (mCallback != null) {
            mCallback.onFailed(code, msg);
        }
    }

    @Override
    public void startBindFragment(boolean beforeLogin) {
        Intent intent = new Intent(FNContext.getInstance().getGameActivity(), LoginActivity.class);
        intent.putExtra(LoginActivity.ROUTER_PAGE, LoginActivity.BIND_PAGE);
        // Only the before-login case adds the state extra, which makes LoginActivity ask the bind
        // fragment for a callback.
        if (beforeLogin) {
            intent.putExtra(LoginActivity.ROUTER_STATE, LoginActivity.BEFORE_LOGIN_STATE);
        }
        FNContext.getInstance().getGameActivity().startActivity(intent);
    }

    @Override
    public void startSwitchFragment() {
        Intent intent = new Intent(FNContext.getInstance().getGameActivity(), LoginActivity.class);
        intent.putExtra(LoginActivity.ROUTER_PAGE, LoginActivity.SWITCH_PAGE);
        FNContext.getInstance().getGameActivity().startActivity(intent);

    }

    @Override
    public void startLoginFragment() {
        Intent intent = new Intent(FNContext.getInstance().getGameActivity(), LoginActivity.class);
        intent.putExtra(LoginActivity.ROUTER_PAGE, LoginActivity.THIRD_PAGE);
        FNContext.getInstance().getGameActivity().startActivity(intent);
    }
}
