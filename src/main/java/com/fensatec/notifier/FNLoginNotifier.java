/*
 * Login outcome: user info on success, a cancel, or a string code and message.
 */
package com.fensatec.notifier;

public interface FNLoginNotifier {
    void onSuccess(FNLoginUserinfo userinfo);

    void onCancel();

    void onFailed(String code, String msg);
}
