package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.fensatec.FNSdk;
import com.fensatec.libcustomerhelp.web.WebH5Activity;
import com.fensatec.user.FNRoleinfo;

import org.junit.Test;

public class CustomerServiceTest extends AppHarness {

    @Test
    public void customerServicePageOpensWithThePlayerAndClosesFromThePage() {
        send("login", "{}");
        String uid = JSON.parseObject(last("loginCallBack")).getString("fnUid");
        FNSdk.onLogin(new FNRoleinfo(5, "77", "Hero", false, "r9", ""));
        settle();

        send("showCustomerService", "{\"topic\":\"refund & gems\"}");
        assertEquals(0, (int) JSON.parseObject(last("showCustomerServiceCallBack")).getInteger("ret"));
        assertTrue(top() instanceof WebH5Activity);
        WebView web = find(top().getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // Spaces and the ampersand in the topic arrive as %20 and %26, so the topic cannot end its
        // parameter early; each field is checked with its trailing & so a mere prefix does not
        // pass.
        assertTrue(url, url.startsWith("http://api.studio-global.example/help?"));
        assertTrue(url, url.contains("uid=" + uid + "&") && url.contains("name=Hero&") && url.contains("topic=refund%20%26%20gems&")
                && url.contains("game_code=th&"));

        // the page asks for a picture under a name that is not a function; the picker is closed
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fnhelp://GetAlbumMedia?callback=onPicked()");
        settle();
        assertEquals(Intent.ACTION_PICK, external.get(external.size() - 1).getAction());
        // The picker is an intent for another app, which the harness never opens, so its cancelled
        // result is handed straight to the web activity.
        shadowOf(top()).receiveResult(external.get(external.size() - 1), Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("javascript:onGetAlbumMediaCallBack('{\\\"ext\\\":\\\"\\\",\\\"base64\\\":\\\"\\\",\\\"error\\\":\\\"2\\\"}');",
                shadowOf(web).getLastEvaluatedJavascript());

        // the page asks to close itself
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fnhelp://CloseWebview");
        settle();
        // Once the web activity finishes and the harness destroys it, only the game's activity is
        // left.
        assertEquals(1, activities.size());
    }
}
