/*
 * Exercises the login screen in two passes. Opened by a direct FNSdk.Login, it shows the protocol
 * dialog from the terms link and reports a cancel when backed out of. Opened again by the script
 * after the floating window's logout, it refuses a guest login until the agreement box is ticked.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fensatec.FNSdk;
import com.fensatec.liboversea.login.LoginActivity;
import com.fensatec.liboversea.login.dialog.ProtocolDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginScreenTest extends AppHarness {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void loginScreenOpensAgreesAndLogsIn() {
        FNSdk.Login(0, loginNotifier("login", heard));
        settle();
        assertTrue(top() instanceof LoginActivity);
        // the terms link opens the protocol dialog
        TextView agreement = (TextView) view("login_agreement");
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        // The first back closes the dialog and the second leaves the login screen, which counts as
        // a cancel.
        back();
        back();
        assertEquals("[login cancel]", heard.toString());

        // after the floating window's logout, the script's login opens the screen
        send("login", "{}");
        send("reportOpenId", "{\"openid\":\"x\",\"user_id\":\"r9\",\"zone_id\":\"5\",\"role_id\":\"77\",\"role_name\":\"Hero\",\"level\":\"4\",\"is_gs\":\"0\"}");
        send("setLogoutListener", "{}");
        click("fn_fl_icon");
        click("fn_fl_logout_icon");
        // Clearing the script's messages makes sure the loginCallBack read below belongs to the
        // new login, not the first one.
        toScript.clear();
        send("login", "{}");
        assertTrue(top() instanceof LoginActivity);
        click("login_guest");
        assertEquals(app().getString(com.fensatec.liboversea.R.string.fn_overseas_login_checkbox_tips),
                ShadowToast.getTextOfLatestToast());
        click("login_check_box");
        click("login_guest");
        assertEquals(0, (int) JSON.parseObject(last("loginCallBack")).getInteger("ret"));
        assertEquals(1, activities.size());
    }
}
