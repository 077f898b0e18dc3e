package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.adjust.sdk.Adjust;

import org.junit.Test;

public class GuestLoginTest extends AppHarness {

    @Test
    public void guestLoginAnswersTheServersUidAndOpensTheHomeSite() {
        send("login", "{}");
        JSONObject login = JSON.parseObject(waitFor("loginCallBack"));
        assertEquals(0, (int) login.getInteger("ret"));
        assertEquals("1", request("/box/app/login").get("login_type"));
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
