/*
 * Login strategy whose login returns at once and never calls the notifier.
 */
package com.fensatec.template.imp;

import android.app.Activity;

import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.template.IUser;

public class DefaultUser implements IUser {
    @Override
    public void login(Activity activity, FNLoginNotifier loginNotifier) {
        // do nothing
    }
}
