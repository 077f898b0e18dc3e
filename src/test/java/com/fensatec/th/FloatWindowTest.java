/*
 * Walks the floating ball and its panel through a session. The ball shows only after a login and a
 * role report, and setFloatingWindowEnable hides and shows it. Each panel row is tapped in turn,
 * and links meant for other apps are collected in the harness's external list rather than opened.
 * The session ends with the panel's logout, which tells both the script and the status notifier,
 * and then with back on the game, whose confirm dialog reports exit before the last activity goes.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fensatec.libcustomerhelp.web.WebH5Activity;
import com.fensatec.libfloatwindow.FNFloatWindowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FloatWindowTest extends AppHarness {

    /**
     * Data string of the newest intent sent to another app; it throws an index error if none has
     * been sent yet.
     */
    private String lastExternal() {
        return external.get(external.size() - 1).getDataString();
    }

    @Test
    public void ballAndPanelDoWhatTheirRowsSay() {
        // the game's activity is made anew (as on a configuration change) before the ball shows
        activities.get(0).recreate();
        send("login", "{}");
        String uid = JSON.parseObject(last("loginCallBack")).getString("fnUid");
        send("reportOpenId", "{\"openid\":\"x\",\"user_id\":\"r9\",\"zone_id\":\"5\",\"role_id\":\"77\",\"role_name\":\"Hero\",\"level\":\"4\",\"is_gs\":\"0\"}");
        assertTrue(view("fn_fl_icon").isShown());
        send("setFloatingWindowEnable", "{\"enable\":false}");
        assertFalse(view("fn_fl_icon").isShown());
        // Enabling the ball again leaves the panel activity on top, so back closes it before the
        // role is reported once more.
        send("setFloatingWindowEnable", "{\"enable\":true}");
        assertTrue(top() instanceof FNFloatWindowActivity);
        back();
        send("reportOpenId", "{\"openid\":\"x\",\"user_id\":\"r9\",\"zone_id\":\"5\",\"role_id\":\"77\",\"role_name\":\"Hero\",\"level\":\"4\",\"is_gs\":\"0\"}");

        click("fn_fl_icon");
        assertTrue(top() instanceof FNFloatWindowActivity);
        // binding Google reaches Play services, which this machine lacks
        click("fn_fl_bind_google");
        // The failure shows only as a toast, which is compared with the library's string resource
        // instead of a literal.
        assertEquals(app().getString(com.fensatec.libfloatwindow.R.string.fn_fl_bindfailed), ShadowToast.getTextOfLatestToast());

        // the follow links the server's config gives open in the browser, Facebook's on its site
        assertTrue(view("fn_fl_follow").isShown());
        click("fn_follow_fbfans");
        assertEquals("https://www.facebook.com/100064123456789", lastExternal());
        click("fn_follow_fbgroup");
        assertEquals("https://www.facebook.com/812345678901234", lastExternal());
        click("fn_follow_twitter");
        assertEquals("https://twitter.com/th_game", lastExternal());
        // the Discord app is installed but opens no such link, so the browser does
        PackageInfo discord = new PackageInfo();
        discord.packageName = "com.discord";
        shadowOf(app().getPackageManager()).installPackage(discord);
        click("fn_follow_discord");
        assertEquals("https://discord.gg/thgame", lastExternal());
        // A null package means the intent is not aimed at the installed app, so any browser may
        // take it.
        assertEquals(null, external.get(external.size() - 1).getPackage());

        click("fn_site");
        assertTrue(lastExternal(), lastExternal().startsWith("http://api.studio-global.example/home?appid=10001"));
        assertEquals(View.GONE, view("fn_fl_dot").getVisibility());
        click("fn_fl_privacy");
        assertEquals("http://api.studio-global.example/privacy", lastExternal());

        click("fn_faq_account");
        assertTrue(top() instanceof WebH5Activity);
        back();
        assertTrue(top() instanceof FNFloatWindowActivity);

        send("setLogoutListener", "{}");
        click("fn_fl_logout_icon");
        assertEquals(0, (int) JSON.parseObject(last("onLogoutCallBack")).getInteger("ret"));
        // The panel activity has finished, leaving only the game's activity, and the ball is
        // hidden again.
        assertEquals(1, activities.size());
        assertFalse(view("fn_fl_icon").isShown());
        assertEquals("[logout " + uid + "]", status.toString());

        // back on the game asks whether to exit; yes tells the game before the activity ends
        back();
        // android:id/button1 is the dialog's positive button; view looks in the showing dialog
        // before the top activity.
        click("android:id/button1");
        assertEquals("exit", status.get(1));
        assertTrue(activities.isEmpty());
    }
}
