/*
 * Robolectric test that drives the account screens through FNSdk and FNEntrance: registration and
 * login on the login page, binding Facebook from a stored token, and switching between saved
 * accounts. The notifier appends each login to bound, and the assertions check fields of the
 * recorded server requests, the open activities and the status list.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fensatec.FNSdk;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.liboversea.login.FNEntrance;
import com.fensatec.liboversea.login.LoginActivity;
import com.fensatec.liboversea.login.dialog.MessageDialog;
import com.fensatec.liboversea.login.dialog.TipDialog;
import com.fensatec.notifier.FNLoginNotifier;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@Config(application = OneStoreHostApplication.class)
public class AccountScreensTest extends AppHarness {
    private final List<String> bound = new ArrayList<>();

    @Test
    public void accountLoginRegisterBindAndSwitchScreens() {
        // account login and registration from the login screen
        FNLoginNotifier notifier = loginNotifier("login", bound);
        // a guest login first leaves another saved account to switch back to
        FNSdk.Login(1, notifier);
        settle();
        // Removes the guest entry so bound.get(0) below is the registered account; the uid after
        // the login prefix is kept to check the switch results.
        String guest = bound.remove(0).substring("login ".length());
        FNSdk.Login(0, notifier);
        settle();
        assertTrue(top() instanceof LoginActivity);
        assertEquals(View.VISIBLE, view("login_account").getVisibility());
        click("login_account");
        click("login_go_register");
        type("register_account", "mia");
        type("register_password", "secret");
        click("register_check_box");
        click("register_btn");
        // isReg is 1 only on registration; the plain login below must leave it out.
        assertEquals("1", request("/box/app/login").get("isReg"));
        assertEquals("mia", request("/box/app/login").get("userid"));
        assertTrue(bound.toString(), bound.get(0).startsWith("login u"));
        assertEquals(1, activities.size());
        FNSdk.Login(0, notifier);
        settle();
        click("login_account");
        type("login_account", "mia");
        type("login_password", "secret");
        click("login_check_box");
        click("login_btn");
        assertEquals("mia", request("/box/app/login").get("userid"));
        assertEquals(null, request("/box/app/login").get("isReg"));
        // Logging in with the registered credentials reports the same uid the registration did.
        assertEquals(bound.get(0), bound.get(1));

        // the bind screen: Facebook with a token still valid from an earlier Facebook login
        SharedPreUtil.putString(app(), "facebook_token", "fbtoken");
        SharedPreUtil.putString(app(), "facebook_id", "fb1");
        // An expiry one hour ahead makes the saved token count as valid, so the bind request sends
        // it as the code.
        SharedPreUtil.putString(app(), "facebook_expires", String.valueOf(System.currentTimeMillis() + 3600000));
        FNSdk.onBindAccount(0, (ok, json) -> bound.add(ok + " " + json));
        settle();
        click("bind_facebook");
        assertEquals("fbtoken", request("/box/account/bind").get("code"));
        assertEquals(app().getString(com.fensatec.liboversea.R.string.fn_overseas_bind_toast_success), ShadowToast.getTextOfLatestToast());
        FNSdk.onBindAccount((ok, json) -> bound.add(ok + " " + json));
        settle();
        assertTrue(bound.toString(), bound.get(bound.size() - 1).startsWith("true {\"code\":0,\"msg\":\"suc\""));

        // the switch screen lists the saved accounts
        while (activities.size() > 1) {
            back();
        }
        new FNEntrance().startSwitchFragment();
        settle();
        String uid = bound.get(0).substring("login ".length());
        assertEquals(uid, ((TextView) view("switch_mail_name")).getText().toString());
        click("switch_account_select");
        // Item 1 is the second saved account, the guest, which switches without typing a password.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        click("switch_enter_btn");
        assertEquals(1, activities.size());
        assertEquals("[switchAccount " + guest + "]", status.toString());
        // switching back to the saved account goes through the account login page
        new FNEntrance().startSwitchFragment();
        settle();
        click("switch_account_select");
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        // After the switch, item 1 is now the registered account, as the shown name confirms.
        assertEquals(uid, ((TextView) view("switch_mail_name")).getText().toString());
        click("switch_enter_btn");
        click("login_account");
        type("login_account", "mia");
        type("login_password", "secret");
        click("login_check_box");
        click("login_btn");
        assertEquals(1, activities.size());
        assertEquals("[switchAccount " + guest + ", switchAccount " + uid + "]", status.toString());

        // Both dialogs are built directly on the top activity to check that they can show.
        TipDialog tip = new TipDialog(top());
        tip.show();
        assertTrue(tip.isShowing());
        MessageDialog message = new MessageDialog(top());
        message.show();
        assertTrue(message.isShowing());
    }
}
