/*
 * Singleton that forwards game events to Firebase Analytics as logged events with small Bundles.
 * init must run first: it creates the FirebaseAnalytics instance and registers this object with
 * FNSdk as the Firebase handler. Every logging method uses that instance, so calling one before
 * init throws a NullPointerException. A settled order produces a standard purchase event, plus
 * cumulative-pay milestone events taken from the list that EventHelp returns. Level-ups are logged
 * only when EventHelp enables the LevelUp key.
 */
package com.fensatec.libfirebase;

import android.content.Context;
import android.os.Bundle;

import com.fensatec.FNSdk;
import com.fensatec.bean.FirebaseEventBean;
import com.fensatec.common.log.FNLog;
import com.fensatec.help.EventHelp;
import com.fensatec.protocol.IFNFirebase;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNUserinfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class FNFirebaseAnalytics implements IFNFirebase {

    private static final String TAG = FNFirebaseAnalytics.class.getSimpleName();

    /**
     * Null until init runs. It also acts as the guard that lets init take effect only once.
     */
    private FirebaseAnalytics firebaseAnalytics;

    private FNFirebaseAnalytics() {
    }

    /**
     * Holder idiom: the instance is built by class initialization on the first getSingleton call,
     * which the JVM performs once even across threads.
     */
    private static class Inner {
        private static final FNFirebaseAnalytics instance = new FNFirebaseAnalytics();
    }

    public static FNFirebaseAnalytics getSingleton() {
        return Inner.instance;
    }

    /**
     * Later calls return early, so the handler is registered with FNSdk only once.
     */
    public void init(Context context) {
        if (firebaseAnalytics != null) {
            return;
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FNSdk.setFirebaseHandler(this);
    }

    public void onGuideFinish() {
        FNLog.d(TAG, "onGuideFinish");
        Bundle bundle = new Bundle();
        bundle.putInt("zoneid",FNUserinfo.getRoleinfo().ZoneId);
        firebaseAnalytics.logEvent("tutorial_complete", bundle);
    }

    @Override
    public void onEvent(String event) {
        FNLog.d(TAG, "onEvent:" + event);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Worked example: AmountUsd 0 and Amount 499 give amount 499, which is logged as value 4.99
     * with currency USD whatever the real currency was.
     */
    public void onPurchase(final FNOrderResult orderResult) {
        FNLog.d(TAG, "onPurchase:" + orderResult.orderid);
        FNOrderInfo info = orderResult.info;
        //默认用美元支付的金额
        int amount = info.AmountUsd;
        //如果用全球货币支付的
        if (amount == 0) {
            amount = info.Amount;
        }
        //分 单位的转换
        float amountUsd = amount / 100f;
        Bundle orderInfoBundle = new Bundle();
        //默认是美金
        orderInfoBundle.putString("currency", "USD");
        orderInfoBundle.putString("transaction_id", orderResult.orderid);
        //默认是当前订单支付金额
        orderInfoBundle.putFloat("value", amountUsd);

        FNLog.d(TAG, "onPurchase >> " + orderInfoBundle + " amount:" + amount + " amountUsd:" + amountUsd);
        //购买
        firebaseAnalytics.logEvent("purchase", orderInfoBundle);
    }

    /**
     * 购买成功后触发
     *
     * @param orderResult
     */
    public void onPurchaseSev(FNOrderResult orderResult) {
        FNLog.d(TAG, "onPurchaseSev >> orderid:" + orderResult.orderid);
        List<FirebaseEventBean> eventList = EventHelp.getFirebaseEventList();
        // With no configured events there is nothing to report, and the amount math is skipped.
        if (eventList.isEmpty()) {
            return;
        }
        FNOrderInfo info = orderResult.info;
        FNLog.d(TAG, "onPurchaseSev >> FNOrderInfo AmountUsd:" + info.AmountUsd + " Amount:" + info.Amount);
        //默认用美元支付的金额
        int amount = info.AmountUsd;
        //如果用全球货币支付的
        if (amount == 0) {
            amount = info.Amount;//这里暂时不考虑支付币种转化率，直接按1:1算
        }
        // 支付当前订单后，历史总付费
        int allAmountCent = FNUserinfo.getInstance().pAmt;
        // 支付当前订单前，历史总付费
        int historyAllAmountCent = allAmountCent - amount;
        FNLog.i(TAG, "reportFirebaseCumulativePayEvent >> historyAllAmountCent:" + historyAllAmountCent);
        for (FirebaseEventBean bean : eventList) {
            // Only entries whose key is FirebaseCumulativePay count here. Their value is a
            // threshold in cents.
            if (!bean.getKey().equals("FirebaseCumulativePay")) {
                continue;
            }
            String eventName = bean.getEventName();
            int value = bean.getValue();
            float amountUsd = amount / 100f;
            // Example with value 10000 and an order of 1000: if history is 9500 and the total is
            // 10500, the threshold is crossed now and the total 105.0 is logged. If the total is
            // 9900, the entry is skipped. If history is 10500 or more, the threshold was passed
            // earlier, and this order's 10.0 is logged on every later purchase.
            if (historyAllAmountCent < value) {
                if (allAmountCent < value) {
                    FNLog.w(TAG, "reportFirebaseCumulativePayEvent >> eventName:" + eventName
                            + " 不符合上报条件 lastAllAmountCent:" + allAmountCent + " 小于 value:" + value);
                    continue;
                }
                amountUsd = allAmountCent / 100f;
            }
            Bundle bundle = new Bundle();
            //默认是美金
            bundle.putString("currency", "USD");
            //默认是当前订单支付金额
            bundle.putFloat("value", amountUsd);
            firebaseAnalytics.logEvent(eventName, bundle);
            FNLog.i(TAG, "onPurchaseSev reportFirebaseCumulativePayEvent >> eventName:" + eventName + " bundle:" + bundle);
        }
    }

    public void onLevelUp(int level) {
        FNLog.i(TAG, "onLevelUp: " + level);
        String eventKey = "LevelUp";
        // Returns without logging unless EventHelp enables Firebase reporting for the LevelUp key.
        if (!EventHelp.isReportFirebase(eventKey)) {
            return;
        }
        String eventLabel = level + "";
        // The event name is built by EventHelp from the key, the level as text, "1" and null. The
        // bundle stays empty.
        String eventName = EventHelp.getEventName(eventKey, eventLabel, "1", null);

        FNLog.i(TAG, "onLevelUp: 开始上报 " + eventName);
        Bundle levelUpBundle = new Bundle();
        firebaseAnalytics.logEvent(eventName, levelUpBundle);

    }

    public void onLogin(String loginType) {
        FNLog.d(TAG, "onLogin");
        Bundle loginBundle = new Bundle();
        // The login type is sent under the standard "method" parameter of the login event.
        loginBundle.putString("method", loginType);
        firebaseAnalytics.logEvent("login", loginBundle);
    }

    public void onRegistration() {
        Bundle logBundle = new Bundle();
        // The method is the current user's LoginType turned into text by string concatenation.
        logBundle.putString("method", FNUserinfo.getInstance().LoginType + "");
        //登录方式
        firebaseAnalytics.logEvent("Registration", logBundle);
    }
}
