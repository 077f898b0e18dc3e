/*
 * Calls the Java SDK entry points one after another and checks that each one reaches the server
 * report it maps to or answers its callback. Order matters: account deletion answers "not login"
 * until the login that follows it. The heard list collects each callback as a string, so most
 * checks read its last entry.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;

import com.fensatec.FNJSSdk;
import com.fensatec.FNSdk;
import com.fensatec.IFNHandler;
import com.fensatec.analysis.FNActInfo;
import com.fensatec.analysis.FNResourceChange;
import com.fensatec.callback.PermissionCheckCallBack;
import com.fensatec.callback.data.FNDeviceData;
import com.fensatec.callback.data.FNPayData;
import com.fensatec.notifier.FNSwitchLifeNotifier;
import com.fensatec.type.FNReportType;
import com.fensatec.user.FNRoleinfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SdkReportsTest extends AppHarness {
    private final List<String> heard = new ArrayList<>();

    /**
     * Records deletion results in heard as "del ok" or "del <code> <msg>".
     */
    private IFNHandler<Object> handler() {
        return new IFNHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                heard.add("del ok");
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                heard.add("del " + code + " " + msg);
            }
        };
    }

    @Test
    public void javaCallsReachTheServerOrTheirCallback() {
        // Before any login, deletion answers -1 with "not login".
        FNSdk.DelAccount(handler());
        settle();
        assertEquals("del -1 not login", heard.get(0));

        // Login type 1 ends in a success entry whose text starts with "login u".
        FNSdk.Login(1, loginNotifier("login", heard));
        settle();
        assertTrue(heard.get(1).startsWith("login u"));

        FNSdk.onLogin(new FNRoleinfo(5, "77", "Hero", false, "r9", ""));
        settle();
        assertEquals("Hero", report("t_login").get("roleName"));
        FNSdk.onCreateRole(new FNRoleinfo(5, "78", "Second"));
        FNSdk.onLevelUp(12);
        settle();
        assertEquals("12", report("t_levelup").get("level"));
        FNSdk.onFinishGuide();
        // GuideFinish is reported as a game activity whose activity_id is guide_finish.
        FNSdk.reportActionData(FNReportType.GuideFinish, "77", "Hero", 5);
        settle();
        assertEquals("guide_finish", request("/box/stats/report/game_activity").get("activity_id"));
        FNSdk.reportActivityBehavior(new FNActInfo("s", "quest", "done", "3"));
        settle();
        assertEquals("quest", request("/box/stats/report/game_activity").get("activity_id"));
        FNSdk.reportGoodsFlow(new FNResourceChange("shop", "gem", -5, 10));
        settle();
        assertEquals("goods", request("/box/stats/report/goods_flow").get("event_type"));
        FNSdk.ReportPay(new FNPayData("o1", "t1", "card", "p1", "Gems", 1, 2, 499));
        settle();
        assertEquals("499", report("t_pay_flow").get("pay_amt"));
        FNSdk.ReportAdData("scene1", "RewardedVideo", 4, 1, "admob", 0.5f);
        settle();
        assertEquals("scene1", report("t_advert_action").get("scene_id"));
        // FunnelReport and reportDrain both post t_login_step, with the given number as step: 44,
        // then 45.
        FNSdk.FunnelReport(3, 44);
        settle();
        assertEquals("44", report("t_login_step").get("step"));
        FNSdk.reportDrain(45);
        settle();
        assertEquals("45", report("t_login_step").get("step"));
        // Page errors passed to the JS SDK object land in t_client_log, with the message as error.
        new FNJSSdk().WebErrorReport("ev", "page.js", "1", "2", "boom");
        settle();
        assertEquals("boom", report("t_client_log").get("error"));
        FNSdk.reportRegisterData("u-reg", 1, "");
        settle();
        assertNotNull(report("t_register"));

        // After login the same call succeeds and posts to the account deletion path.
        FNSdk.DelAccount(handler());
        settle();
        assertEquals("del ok", heard.get(heard.size() - 1));
        assertNotNull(request("/box/app/v1/account/del"));

        // The friend list answers code 0 here.
        FNSdk.onFriendsList((code, msg) -> heard.add("friends " + code));
        settle();
        assertEquals("friends 0", heard.get(heard.size() - 1));

        // With CAMERA granted beforehand, the check passes synchronously, so no settle is needed
        // before the assert.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        FNSdk.onPermission(new String[]{Manifest.permission.CAMERA}, new PermissionCheckCallBack() {
            @Override
            public void onPassPermission() {
                heard.add("permission passed");
            }

            @Override
            public void onAgreePermission() {
                heard.add("permission refused");
            }
        });
        assertEquals("permission passed", heard.get(heard.size() - 1));

        // onVibrator(0, 0) still vibrates for 30 ms, as the assert checks, so zeros do not mean no
        // vibration.
        FNSdk.onVibrator(0, 0);
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());

        FNSdk.onLifeSwitch(new FNSwitchLifeNotifier() {
            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onHide() {
                heard.add("hide");
            }
        });
        // Pausing and stopping the first activity reports hide; starting and resuming it again
        // reports show.
        activities.get(0).pause().stop();
        settle();
        assertEquals("hide", heard.get(heard.size() - 1));
        activities.get(0).start().resume();
        settle();
        assertEquals("show", heard.get(heard.size() - 1));

        // the SDK does not check privacy itself here, so the game's handler waits
        FNSdk.onPrivacyResult(result -> heard.add("privacy " + result));
        assertTrue(heard.stream().noneMatch(h -> h.startsWith("privacy")));

        // Device and game data are read synchronously; version 83 matches the versionCode the
        // script tests expect from getSystemInfo.
        FNDeviceData device = FNSdk.getDeviceData();
        assertEquals("android", device.getPlatform());
        assertEquals("83", FNSdk.getGameData(app()).getVersionCode());
    }
}
