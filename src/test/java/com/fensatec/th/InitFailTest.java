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
    }
}
