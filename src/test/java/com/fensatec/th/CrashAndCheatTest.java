/*
 * Checks that the crash reporter and the anti-cheat SDK come up with the app, learn the player's
 * uid, role name and zone once the game reports a role after login, and hear of it when the main
 * activity is paused.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.fensatec.FNSdk;
import com.fensatec.user.FNRoleinfo;
import com.gamesafe.ano.AnoSdk;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;

public class CrashAndCheatTest extends AppHarness {

    @Test
    public void buglyAndAceKnowThePlayerAfterLogin() {
        // both start with the game: Bugly on the privacy grant, ACE on the main activity
        assertEquals("th-bugly", CrashReport.getAppID());
        assertEquals(7001, AnoSdk.gameId);
        assertTrue(AnoSdk.resumed);

        // The uid is read from loginCallBack; the role passed to onLogin has zone 5 and name Hero,
        // which the crash reporter keeps as user data strings.
        send("login", "{}");
        String uid = JSON.parseObject(last("loginCallBack")).getString("fnUid");
        FNSdk.onLogin(new FNRoleinfo(5, "77", "Hero", false, "r9", ""));
        settle();
        assertEquals(uid, CrashReport.getUserId());
        assertEquals("Hero", CrashReport.getUserData(app(), "roleName"));
        assertEquals("5", CrashReport.getUserData(app(), "zoneId"));
        // guest login (type 1) is "other" (99) for ACE
        assertEquals(uid, AnoSdk.userId);
        assertEquals(99, AnoSdk.accountType);

        activities.get(0).pause();
        assertFalse(AnoSdk.resumed);
    }
}
