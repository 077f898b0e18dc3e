/*
 * Covers a guest login from both sides. A direct FNSdk.Login runs first while the server cannot be
 * reached, then the script's login runs once it can. The test then checks the home site link, an
 * info query, a role report and the stored Adjust id.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.adjust.sdk.Adjust;
import com.fensatec.FNSdk;

import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class GuestLoginTest extends AppHarness {

    @Test
    public void guestLoginAnswersTheServersUidAndOpensTheHomeSite() throws IOException {
        // with the server out of reach each try fails; the login is answered once
        int closedPort;
        // Port 0 yields a free port, and closing the socket leaves nothing listening there, so the
        // proxy on that port refuses every connection; server.useAsProxy() afterwards restores the
        // route to the server.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        List<String> heard = new ArrayList<>();
        FNSdk.Login(1, loginNotifier("guest", heard));
        settle();
        server.useAsProxy();
        // Only one failure is heard, with code -1203, however many tries were made.
        assertEquals("[guest failed -1203]", heard.toString());

        send("login", "{}");
        JSONObject login = JSON.parseObject(waitFor("loginCallBack"));
        assertEquals(0, (int) login.getInteger("ret"));
        assertEquals("1", request("/box/app/login").get("login_type"));
        // The uid the server hands out starts with u and is also sent with the Adjust event
        // mapping request.
        assertTrue(login.getString("fnUid").startsWith("u"));
        assertEquals(login.getString("fnUid"), request("/box/adjust/evt/map").get("fn_uid"));

        send("checkGoToSite", "{}");
        assertEquals(true, JSON.parseObject(last("checkGoToSiteCallBack")).getBoolean("enable"));
        send("goToSite", "{}");
        assertTrue(external.get(external.size() - 1).getDataString()
                .startsWith("http://api.studio-global.example/home?appid=10001&uid=" + login.getString("fnUid")));

        send("queryInfo", "{\"type\":1}");
        assertEquals("1", JSON.parseObject(last("queryInfoCallBack")).getString("data"));

        send("reportOpenId", "{\"openid\":\"x\",\"user_id\":\"r9\",\"zone_id\":\"5\",\"role_id\":\"77\",\"role_name\":\"Hero\",\"level\":\"4\",\"is_gs\":\"0\"}");
        assertEquals("Hero", request("/box/stats_sdk_new").get("roleName"));

        send("getAdjustId", "{}");
        // the id Adjust handed out at start is stored and answered at once
        assertEquals(Adjust.getAdid(), JSON.parseObject(last("getAdjustIdCallBack")).getString("id"));
    }
}
