package com.fensatec.th;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class InitFailTest extends AppHarness {

    @Override
    protected boolean settleAtStart() {
        return false;
    }

    @Override
    protected void beforeMainActivity() {
        server.failing.add("/box/app/account");
    }

    @Test
    public void aFailedAccountRequestAnswersInitFail() {
        send("init", "{}");
        assertEquals("fail", JSON.parseObject(waitFor("initCallBack")).getString("msg"));
        // once the server answers again, a login asks for the account anew and goes through
        server.failing.remove("/box/app/account");
        send("login", "{}");
        assertEquals(0, (int) JSON.parseObject(waitFor("loginCallBack")).getInteger("ret"));
    }
}
