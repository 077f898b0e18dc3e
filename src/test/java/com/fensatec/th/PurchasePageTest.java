/*
 * Drives script pay requests through the purchase page. The page lists pay methods, and a
 * confirmed method either loads the web pay page with the order in its query or asks the server
 * for an order and loads the URL it gives. The web page's reply, handed in through the HybridAPI
 * bridge, becomes the payCallBack sent to the script. Backing out of the page answers cancel, and
 * a wallet intent link from the page leaves as a browsable external intent.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatec.purchase.PurchaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.purchase.PurchaseJsBridge;

public class PurchasePageTest extends AppHarness {
    private static final String PAY = "{\"pid\":\"p1\",\"price\":499,\"desc\":\"60 gems\",\"title\":\"Gems\",\"params\":\"x=1\",\"notifyUrl\":\"\"}";

    /**
     * The WebView inside whichever activity is on top, which is the purchase page once a method is
     * confirmed.
     */
    private WebView web() {
        return find(top().getWindow().getDecorView(), WebView.class);
    }

    /**
     * Clearing the script messages first makes last() read this pay's reply, not an earlier one;
     * index 1 of the method list is the method served by the web pay page.
     */
    private JSONObject payWithWebPage(String pageResult) {
        toScript.clear();
        send("pay", PAY);
        click("purchase_type_list", 1);
        click("purchase_confirm_btn");
        String url = shadowOf(web()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.studio-global.example/pay/pp/index?"));
        assertTrue(url, url.contains("pid=p1") && url.contains("title=Gems"));
        ((PurchaseJsBridge) shadowOf(web()).getJavascriptInterface("HybridAPI")).sendToNative(pageResult);
        settle();
        return JSON.parseObject(last("payCallBack"));
    }

    @Test
    public void scriptPayGoesThroughThePurchasePage() {
        send("login", "{}");
        send("reportOpenId", "{\"openid\":\"x\",\"user_id\":\"r9\",\"zone_id\":\"5\",\"role_id\":\"77\",\"role_name\":\"Hero\",\"level\":\"4\",\"is_gs\":\"0\"}");
        assertTrue(request("/pay/info/detail") != null);

        send("pay", PAY);
        assertTrue(top() instanceof PurchaseActivity);
        assertEquals(3, ((android.view.ViewGroup) view("purchase_type_list")).getChildCount());
        // each method shows the icon the server names
        assertTrue(((android.widget.ImageView) view("purchase_channel_icon")).getDrawable() != null);
        back();
        assertEquals("cancel", JSON.parseObject(last("payCallBack")).getString("msg"));

        JSONObject paid = payWithWebPage("{\"Ret\":0,\"OrderId\":\"w1\"}");
        assertEquals(1, (int) paid.getInteger("ret"));
        assertEquals("p1", paid.getString("pid"));
        // Only one activity is left after a paid web order, so the purchase page has closed
        // itself.
        assertEquals(1, activities.size());

        assertEquals("fail", payWithWebPage("{\"Ret\":3,\"Msg\":\"declined\"}").getString("msg"));
        // a purchase page opened without an order closes at once
        assertTrue(Robolectric.buildActivity(PurchaseActivity.class).setup().get().isFinishing());

        // a method served by an order URL
        send("pay", PAY);
        click("purchase_type_list", 2);
        click("purchase_confirm_btn");
        assertEquals("14", request("/pay/pay/order").get("pay_type"));
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("http://api.studio-global.example/pay/web?order="));
        // the page hands over to a wallet app through a link, which goes out as one from the web
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "intent://pay?o=1#Intent;scheme=wallet;package=com.wallet;end");
        settle();
        Intent wallet = external.get(external.size() - 1);
        assertEquals("wallet://pay?o=1", wallet.getDataString());
        assertTrue(wallet.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
