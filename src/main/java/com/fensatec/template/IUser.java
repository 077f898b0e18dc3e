/*
 * One login strategy, started from an Activity with a result notifier.
 */
package com.fensatec.template;

import android.app.Activity;

import com.fensatec.notifier.FNLoginNotifier;

public interface IUser {
    void login(Activity activity, FNLoginNotifier loginNotifier);
}
