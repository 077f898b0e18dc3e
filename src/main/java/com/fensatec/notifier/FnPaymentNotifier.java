/*
 * Tells the game a purchase outcome: success, cancel, or failure with an error.
 */
package com.fensatec.notifier;

import com.fensatec.purchase.FNOrderResult;

public interface FnPaymentNotifier {
    void onSuccess(FNOrderResult result);

    void onCancel();

    void onFailed(FNOrderResult result, String error);
}
