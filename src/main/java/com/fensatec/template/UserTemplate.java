/*
 * Entry point for login: each login call builds a fresh factory and user object and delegates to
 * it. The factory is chosen by FNUtils.IsOverseas(null) at call time, giving OVSUser when it
 * returns true and CNUser otherwise, so the region check is repeated on every login.
 */
package com.fensatec.template;

import android.app.Activity;
import android.util.Log;

import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.template.factory.CNUserFactory;
import com.fensatec.template.factory.OVSUserFactory;
import com.fensatec.util.FNUtils;

public class UserTemplate {

    private static final String TAG = UserTemplate.class.getSimpleName();

    private static UserTemplate mUserTemplate;

    private UserTemplate() {

    }

    /**
     * Lazy singleton; the instance itself holds no state.
     */
    public static UserTemplate getInstance() {
        if (mUserTemplate == null) {
            synchronized (UserTemplate.class) {
                if (mUserTemplate == null) {
                    mUserTemplate = new UserTemplate();
                }
            }
        }
        return mUserTemplate;
    }

    public void login(Activity activity, FNLoginNotifier notifier) {
        Log.i(TAG, "login: call!");
        create().getUser().login(activity, notifier);
    }

    private IUserFactory create() {
        boolean isOverseas = FNUtils.IsOverseas(null);
        if (isOverseas) {
            return new OVSUserFactory();
        } else {
            return new CNUserFactory();
        }

    }

}
