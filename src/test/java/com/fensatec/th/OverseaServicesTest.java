package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatec.FNSdk;
import com.fensatec.liboversea.facebook.FbActivity;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Play Store, Play services and the Facebook app are missing here: each job ends in its error path. */
public class OverseaServicesTest extends AppHarness {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void storeAndSocialJobsEndInTheirErrorPaths() {
        FNSdk.Login(9, loginNotifier("google", heard));
        settle();
        FNSdk.Login(6, loginNotifier("facebook", heard));
        settle();
        assertEquals("[google failed -2, facebook cancel]", heard.toString());

        send("login", "{}");
        // Google Play pay: the order is made on the server, then billing fails
        send("pay", "{\"pid\":\"p1\",\"price\":499,\"desc\":\"\",\"title\":\"Gems\",\"params\":\"\",\"notifyUrl\":\"\"}");
        assertEquals("11", request("/pay/google/order").get("pt"));
        assertEquals("fail", JSON.parseObject(last("payCallBack")).getString("msg"));
        // the server refuses the order: the game hears that, not a billing error
        server.failing.add("/pay/google/order");
        FNSdk.Pay(new FNOrderInfo("p1", "", 499, "", "Gems", "", "", ""), new FnPaymentNotifier() {
            @Override
            public void onSuccess(FNOrderResult result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(FNOrderResult result, String error) {
                heard.add(error);
            }
        });
        settle();
        server.failing.remove("/pay/google/order");
        assertEquals("-1:-1,order error", heard.remove(2));

        FNSdk.getPriceList(Collections.singletonList("sku_1"), (prices, currency) -> heard.add("prices " + prices));
        settle();
        assertEquals("prices {}", heard.get(2));

        send("launchReview", "{}");
        assertEquals(-1, (int) JSON.parseObject(last("launchReviewCallBack")).getInteger("ret"));
        send("launchAppMarket", "{}");
        assertTrue(external.get(0).getDataString().startsWith("market://details?id="));
        send("queryInfo", "{\"type\":0}");
        JSONObject friends = JSON.parseObject(last("queryInfoCallBack"));
        assertEquals(-1, (int) friends.getInteger("ret"));
        assertEquals(0, (int) friends.getInteger("type"));

        // Facebook share of the scene's image from the share config; the share dialog is closed
        send("shareAppMessage", "{\"sceneid\":\"1\"}");
        assertEquals("http://api.studio-global.example/share.png",
                ((android.app.Activity) activities.get(1).get()).getIntent().getStringExtra(FbActivity.SHARE_URL));
        back();
        assertEquals(-1, (int) JSON.parseObject(last("shareCallBack")).getInteger("ret"));
    }
}
