/*
 * Wraps the Adjust attribution SDK as a lazily created singleton. init reads the app token,
 * signing secret, debug flag and default tracker from manifest metadata, starts Adjust, begins
 * polling for the Adjust device id and registers this object with FNSdk as its handler for generic
 * events. Each fixed report method looks up its event token in FNAdjustInfo and returns quietly if
 * it is empty. Otherwise it builds an event with the shared parameters, adds its own fields,
 * tracks it and logs a readable dump.
 */
package com.fensatec.libadjust;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.common.log.FNLog;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.protocol.IFNAdjust;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FNAdjust implements IFNAdjust {
    private static final String TAG = FNAdjust.class.getSimpleName();

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes this thread-safe without locking.
     */
    private static final class InstanceHolder {
        static final FNAdjust instance = new FNAdjust();
    }

    public static FNAdjust getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Meant to run before the report methods, since they track events through the Adjust instance
     * that Adjust.onCreate starts here.
     */
    public void init() {
        FNLog.d(TAG, "init >>");
        Context applicationContext = FNContext.getInstance().getApplicationContext();
        String adjustToken = FNUtils.getApplicationMetaData("FN_ADJUST_TOKEN");
        String adjustSign = FNUtils.getApplicationMetaData("FN_ADJUST_SECRET");
        String environment;

        // Only the exact metadata value "true" picks the sandbox environment and shows a toast.
        // Any other value, including a missing one, uses production.
        if ("true".equals(FNUtils.getApplicationMetaData("FN_DEBUG"))) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;

            ToastUtil.toast("Adjust sandbox mode");
        } else
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        FNLog.d(TAG, "init >> adjustToken:" + adjustToken + " environment:" + environment);
        AdjustConfig config = new AdjustConfig(applicationContext, adjustToken, environment);

        // The secret must be five decimal numbers joined by hyphens. For example, "1-22-33-44-55"
        // gives secret id 1 and info values 22, 33, 44 and 55. Any other number of parts throws
        // IllegalArgumentException, and a non-numeric part makes parseLong throw
        // NumberFormatException. An empty value skips signing altogether.
        if (!TextUtils.isEmpty(adjustSign)) {
            String[] signInfos = adjustSign.split("-");
            if (signInfos.length != 5) {
                throw new IllegalArgumentException("FN_ADJUST_SECRET NULL OR ERROR : " + signInfos.length);
            }

            long secretId = Long.parseLong(signInfos[0]);
            long info1 = Long.parseLong(signInfos[1]);
            long info2 = Long.parseLong(signInfos[2]);
            long info3 = Long.parseLong(signInfos[3]);
            long info4 = Long.parseLong(signInfos[4]);

            config.setAppSecret(secretId, info1, info2, info3, info4);
        }
        config.setLogLevel(LogLevel.VERBOSE);

        String adjustLink = FNUtils.getApplicationMetaData("FN_ADJUST_LINK");

        if (!TextUtils.isEmpty(adjustLink))
            config.setDefaultTracker(adjustLink);
        // Asks Adjust to include cost data with attribution results.
        config.setNeedsCost(true);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                FNLog.d(TAG, "onAttributionChanged >> attribution:" + attribution);
                // Keeps the device id from each attribution update. FNAdjustIdTimer writes the
                // same field, so whichever writes last wins.
                FNAdjustInfo.adjustId = attribution.adid;
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                FNLog.d(TAG, "onFinishedSessionTrackingSucceeded >> sessionSuccessResponseData:"+sessionSuccessResponseData);
            }

        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                FNLog.d(TAG, "onFinishedSessionTrackingFailed >> sessionFailureResponseData:"+sessionFailureResponseData);
            }
        });
        Adjust.onCreate(config);
        // Adjust must already be started before this call. It checks Adjust.getAdid once, and
        // while the id is empty it reposts itself every second.
        FNAdjustIdTimer.getAdjustId();
        // From here FNSdk can send generic event tokens to onEvent.
        FNSdk.setAdjustHandler(this);
        FNLog.d(TAG, "init >> adjust Enabled:" + Adjust.isEnabled());
    }


    public void reportActive() {
        FNLog.d(TAG, "reportActive >>");

        // An empty or missing token means this event is not configured, so nothing is tracked or
        // logged beyond the entry line.
        if (TextUtils.isEmpty(FNAdjustInfo.activeToken)) {
            return;
        }

        AdjustEvent evt = buildAdjustEvent(FNAdjustInfo.activeToken);
        Adjust.trackEvent(evt);
        FNLog.i(TAG, "reportActive >> evt:" + eventToString(evt));
    }

    public void reportLogin() {
        FNLog.d(TAG, "reportLogin >>");

        if (TextUtils.isEmpty(FNAdjustInfo.loginToken)) {
            return;
        }

        AdjustEvent evt = buildAdjustEvent(FNAdjustInfo.loginToken);
        Adjust.trackEvent(evt);
        FNLog.i(TAG, "reportLogin >> evt:" + eventToString(evt));
    }


    public void reportRegister() {
        FNLog.d(TAG, "reportRegister >>");

        if (TextUtils.isEmpty(FNAdjustInfo.registerToken)) {
            return;
        }

        AdjustEvent evt = buildAdjustEvent(FNAdjustInfo.registerToken);
        Adjust.trackEvent(evt);
        FNLog.i(TAG, "reportRegister >> evt:" + eventToString(evt));
    }

    public void reportCreateRole(int zoneId) {
        FNLog.d(TAG, "reportCreateRole >> zoneId:" + zoneId);

        if (TextUtils.isEmpty(FNAdjustInfo.createRoleToken)) {
            return;
        }

        AdjustEvent evt = buildAdjustEvent(FNAdjustInfo.createRoleToken);
        // The zoneId argument goes out under the same key that buildAdjustEvent already filled
        // from stored role info.
        evt.addCallbackParameter("zoneId", Integer.toString(zoneId));

        Adjust.trackEvent(evt);

        FNLog.i(TAG, "reportCreateRole >> zoneId:" + zoneId + " evt:" + eventToString(evt));
    }

    public void reportGameTime(int durationSecond) {
        FNLog.d(TAG, "reportGameTime >> duration:" + durationSecond);
        if (TextUtils.isEmpty(FNAdjustInfo.gameTimeToken)) {
            return;
        }

        // 游戏时长
        AdjustEvent evt = buildAdjustEvent(FNAdjustInfo.gameTimeToken);
        // The duration is in seconds and is sent as a whole-number string.
        evt.addCallbackParameter("duration", Integer.toString(durationSecond));
        Adjust.trackEvent(evt);

        FNLog.i(TAG, "reportGameTime >> duration:" + durationSecond +
                " evt:" + eventToString(evt));
    }

    /**
     * price is in cents: for example, 1999 becomes revenue 19.99 and callback text "19.99". The
     * currency code is always USD.
     */
    public void reportPay(String orderId, int price) {
        FNLog.d(TAG, "reportPay >> orderId:" + orderId + " amount:" + price);
        if (TextUtils.isEmpty(FNAdjustInfo.payToken)) {
            return;
        }
        // Locale.US fixes the decimal separator as a dot, so the callback text does not depend on
        // the device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Casting to double before dividing keeps the cents; integer division would turn 1999 into
        // 19.
        double orderPrice = (double) price / 100;

        AdjustEvent evt = buildAdjustEvent(FNAdjustInfo.payToken);
        evt.setRevenue(orderPrice, "USD");
        // Because an order id is set, eventToString also logs the payment fields for this event.
        evt.setOrderId(orderId);

        evt.addCallbackParameter("order_id", orderId);
        evt.addCallbackParameter("revenue", df.format(orderPrice));

        Adjust.trackEvent(evt);

        FNLog.i(TAG, "reportPay >> orderId:" + orderId + " amount:" + price + " evt:" + eventToString(evt));
    }

    /**
     * Adds the callback parameters every event shares: SDK uid, app id, current time in whole
     * seconds (12345678 ms gives "12345"), zone id from stored role info, and game platform. All
     * are read when the event is built, so an event sent before login carries whatever FNUserinfo
     * holds then.
     */
    private AdjustEvent buildAdjustEvent(String token) {
        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter("uid", FNUserinfo.getInstance().FnUid);
        event.addCallbackParameter("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
        event.addCallbackParameter("eventTime", Long.toString(System.currentTimeMillis() / 1000L));
        event.addCallbackParameter("zoneId", Integer.toString(FNUserinfo.getRoleinfo().ZoneId));
        event.addCallbackParameter("gamePlatform", FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM));
        return event;
    }

    /**
     * The caller supplies the token directly, so no FNAdjustInfo lookup or empty check is done.
     */
    public void reportEvent(String eventToken) {
        FNLog.d(TAG, "reportEvent >> event:" + eventToken);

        AdjustEvent evt = buildAdjustEvent(eventToken);
        Adjust.trackEvent(evt);

        FNLog.i(TAG, "reportEvent >> event:" + eventToken + " evt:" + eventToString(evt));
    }

    /**
     * IFNAdjust callback; it just delegates to reportEvent.
     */
    @Override
    public void onEvent(String eventToken) {
        FNLog.d(TAG, "onEvent >> eventToken:" + eventToken);

        reportEvent(eventToken);
    }

    /**
     * Passes the URI of an opened deep-link intent to Adjust. It returns without doing anything if
     * the application context or the intent is null.
     */
    public void appWillOpenUrl(Intent data) {
        FNLog.d(TAG, "appWillOpenUrl >>");

        Context applicationContext = FNContext.getInstance().getApplicationContext();
        if (applicationContext == null)
            return;


        if (data == null) {
            return;
        }

        Adjust.appWillOpenUrl(data.getData(), applicationContext);

        FNLog.i(TAG, "appWillOpenUrl >> called");
    }

    /**
     * Builds a one-line log dump; a null event gives "{}". Currency, product id, purchase token
     * and revenue are added only when an order id is set, and in this class only reportPay sets
     * one.
     */
    private String eventToString(AdjustEvent evt) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (evt != null) {
            sb.append(" EventToken:");
            sb.append(evt.getEventToken());

            sb.append(" PartnerParameters:");
            sb.append(evt.getPartnerParameters());

            sb.append(" CallbackId:");
            sb.append(evt.getCallbackId());

            sb.append(" CallbackParameters:");
            sb.append(evt.getCallbackParameters());

            String orderId = evt.getOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                // 这些接口是支付的相关数据
                sb.append(" OrderId:");
                sb.append(orderId);

                sb.append(" Currency:");
                sb.append(evt.getCurrency());

                sb.append(" ProductId:");
                sb.append(evt.getProductId());

                sb.append(" PurchaseToken:");
                sb.append(evt.getPurchaseToken());

                sb.append(" Revenue:");
                sb.append(evt.getRevenue());
            }
        }
        sb.append("}");
        return sb.toString();
    }
}
