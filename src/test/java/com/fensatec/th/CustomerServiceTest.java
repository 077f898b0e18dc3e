package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.fensatec.FNSdk;
import com.fensatec.libcustomerhelp.web.WebH5Activity;
import com.fensatec.user.FNRoleinfo;

import org.junit.Test;

public class CustomerServiceTest extends AppHarness {

    private static WebView find(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void customerServicePageOpensWithThePlayerAndClosesFromThePage() {
        send("login", "{}");
        String uid = JSON.parseObject(last("loginCallBack")).getString("fnUid");
        FNSdk.onLogin(new FNRoleinfo(5, "77", "Hero", false, "r9", ""));
        settle();

        send("showCustomerService", "{\"topic\":\"refund\"}");
        assertEquals(0, (int) JSON.parseObject(last("showCustomerServiceCallBack")).getInteger("ret"));
        assertTrue(top() instanceof WebH5Activity);
        WebView web = find(top().getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.studio-global.example/help?"));
        assertTrue(url, url.contains("uid=" + uid + "&") && url.contains("name=Hero&") && url.contains("topic=refund&")
                && url.contains("game_code=th&"));

        // the page asks to close itself
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fnhelp://CloseWebview");
        settle();
        assertEquals(1, activities.size());
    }
}
