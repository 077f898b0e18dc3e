package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.fensatec.liboversea.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends AppHarness {

    @Test
    public void loginScreenAfterLogout() {
        send("login", "{}");
        send("reportOpenId", "{\"openid\":\"x\",\"user_id\":\"r9\",\"zone_id\":\"5\",\"role_id\":\"77\",\"role_name\":\"Hero\",\"level\":\"4\",\"is_gs\":\"0\"}");
        send("setLogoutListener", "{}");
        click("fn_fl_icon");
        click("fn_fl_logout_icon");
        assertEquals(0, (int) JSON.parseObject(last("onLogoutCallBack")).getInteger("ret"));
        toScript.clear();
        send("login", "{}");
        assertTrue(String.valueOf(top()), top() instanceof LoginActivity);
        click("login_guest");
        System.out.println("DEBUG toast=" + ShadowToast.getTextOfLatestToast() + " checked=" + ((CheckBox) view("login_check_box")).isChecked());
        click("login_check_box");
        System.out.println("DEBUG checked=" + ((CheckBox) view("login_check_box")).isChecked());
        click("login_guest");
        System.out.println("DEBUG " + toScript + " top=" + top());
    }
}
