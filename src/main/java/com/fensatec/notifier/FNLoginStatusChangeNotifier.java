/*
 * Told of logout, exit and account switch; registered through
 * FNNotifierMgr.setStatusChangeNotifier.
 */
package com.fensatec.notifier;

public interface FNLoginStatusChangeNotifier {
    void onLogout(FNLoginUserinfo userinfo);

    void onExit();

    void onSwitchAccount(FNLoginUserinfo userinfo);
}
