/*
 * Checks that startup, login, role, guide, custom, online-time and payment events reach Adjust and
 * Firebase, by scanning the tracked Adjust objects and the logged Firebase strings. The steps run
 * in order, as later ones rely on the login and role made earlier.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fensatec.FNSdk;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.purchase.IFNChannelPurchase;
import com.fensatec.user.FNRoleinfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.time.Duration;
import java.util.Locale;

public class AnalyticsEventsTest extends AppHarness {

    private AdjustEvent adjustEvent(String token) {
        // Iterates under the list's own lock, so writers that also lock it cannot change it
        // mid-scan.
        synchronized (Adjust.tracked) {
            for (Object o : Adjust.tracked) {
                if (o instanceof AdjustEvent && token.equals(((AdjustEvent) o).getEventToken())) {
                    return (AdjustEvent) o;
                }
            }
        }
        return null;
    }

    private boolean firebase(String prefix) {
        return FirebaseAnalytics.logged.stream().anyMatch(e -> e.startsWith(prefix));
    }

    @Test
    public void playerEventsReachAdjustAndFirebase() {
        assertTrue(adjustEvent("evactive") != null);
        send("login", "{}");
        // The push token saved at login must also be sent in the login request.
        String token = SharedPreUtil.getString(app(), "push_token", "");
        assertTrue(token.startsWith("fcm-"));
        assertEquals(token, request("/box/app/login").get("push_token"));

        FNSdk.onLogin(new FNRoleinfo(5, "77", "Hero", false, "r9", ""));
        settle();
        assertTrue(adjustEvent("evregister") != null);
        assertTrue(adjustEvent("evlogin") != null);
        assertTrue(firebase("Registration") && firebase("login"));

        FNSdk.onCreateRole(new FNRoleinfo(6, "78", "Second"));
        settle();
        assertEquals("6", adjustEvent("evcreaterole").getCallbackParameters().get("zoneId"));
        FNSdk.onFinishGuide();
        FNSdk.onReportFirebase("Custom");
        FNSdk.onReportAdjust("evcustom");
        settle();
        assertTrue(firebase("tutorial_complete {zoneid=5}") && firebase("Custom"));
        assertTrue(adjustEvent("evcustom") != null);

        // three minutes online
        assertFalse(adjustEvent("evgametime") != null);
        // 181 seconds is one past the three-minute mark, so the timer has fired by now; the
        // absence check just above proves the event comes from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        settle();
        // the timer fires after three minutes and reports the wall-clock time played
        assertEquals(report("t_online").get("online_time"), adjustEvent("evgametime").getCallbackParameters().get("duration"));

        // a payment a channel settles is reported as revenue
        FNPurchaseManager.registerPurchaseChannel(99, new IFNChannelPurchase() {
            @Override
            public IFNChannelPurchase getNewInstance() {
                // Returns itself, so Pay runs on this object and sets the order id the assertions
                // expect.
                return this;
            }

            @Override
            public void Pay(int paytype, FNOrderInfo orderInfo, com.fensatec.callback.IFNCallback<FNOrderResult> callback) {
                FNOrderResult.getInstance().orderid = "o-99";
                callback.onSuccess(FNOrderResult.getInstance());
            }
        });
        // AmountUsd 499 is expected as revenue 4.99, that is, divided by 100.
        FNOrderInfo order = new FNOrderInfo("p1", "", 499, "", "Gems", "", "", "");
        order.AmountUsd = 499;
        // on a device whose numbers use a decimal comma
        Locale.setDefault(Locale.GERMANY);
        // No caller callback is passed; the revenue report must still happen.
        FNSdk.Pay(99, order, null);
        settle();
        assertEquals(4.99, adjustEvent("evpay").getRevenue(), 1e-9);
        assertEquals("4.99", adjustEvent("evpay").getCallbackParameters().get("revenue"));
        assertEquals("o-99", adjustEvent("evpay").getOrderId());
        assertTrue(firebase("purchase"));
    }
}
