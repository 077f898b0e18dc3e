/*
 * Applies order and payment outcomes to the shared FNOrderResult singleton, then tells lifecycle
 * listeners and the registered pay notifier. Order creation moves the status to PAYING or
 * PAY_FAILED, the payment result moves it to SUCCESS or PAY_FAILED, and cancellation moves it to
 * CANCELED.
 */
package com.fensatec.purchase;

import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FnPaymentNotifier;

public class FNOrderMgr {

    
    public static void OrderStatus(boolean success) {
        if(success) {
            FNOrderResult.getInstance().status = PayStatus.PAYING;
            FNLifecycleBroadcast.getInstance().onOrder(FNOrderResult.getInstance());
        } else {
            // Failure to create the order reaches the pay notifier with an empty error text, since
            // no message is passed in.
            FNOrderResult.getInstance().status = PayStatus.PAY_FAILED;
            FNLifecycleBroadcast.getInstance().onPayFail(FNOrderResult.getInstance());
            FnPaymentNotifier noti = FNNotifierMgr.getPayNoti();
            if(noti != null) {
                noti.onFailed(FNOrderResult.getInstance(), "");
            }
        }
    }

    public static void PayResult(boolean ret, String errMsg) {
        FnPaymentNotifier noti = FNNotifierMgr.getPayNoti();
        if(ret) {
            FNOrderResult.getInstance().status = PayStatus.SUCCESS;
            FNLifecycleBroadcast.getInstance().onSettle(FNOrderResult.getInstance());
            if(noti != null) {
                noti.onSuccess(FNOrderResult.getInstance());
            }
        } else {
            FNOrderResult.getInstance().status = PayStatus.PAY_FAILED;
            FNLifecycleBroadcast.getInstance().onPayFail(FNOrderResult.getInstance());
            if(noti != null) {
                noti.onFailed(FNOrderResult.getInstance(), errMsg);
            }
        }
    }

    public static void Cancel() {
        // Unlike the other paths, cancellation sends no lifecycle broadcast; only the pay notifier
        // hears of it.
        FNOrderResult.getInstance().status = PayStatus.CANCELED;
        FnPaymentNotifier noti = FNNotifierMgr.getPayNoti();
        if(noti != null) {
            noti.onCancel();
        }
    }
}
