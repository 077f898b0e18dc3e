/*
 * Skips the usual settle at start, so the script's init and getAdjustId reach the app before
 * Adjust has an id and before the account request is made.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adjust.sdk.Adjust;
import com.alibaba.fastjson.JSON;
import com.cocos.lib.JsbBridge;

import org.junit.Test;

public class InitTest extends AppHarness {

    @Override
    protected boolean settleAtStart() {
        return false;
    }

    @Test
    public void initAnswersAfterTheAdjustIdAndTheAccountRequest() {
        JsbBridge.fromScript("init", "{}");
        JsbBridge.fromScript("getAdjustId", "{}");
        // getAdjustId gets no answer at once, since no id exists yet; the answer waits for one.
        assertNull(last("getAdjustIdCallBack"));
        assertEquals(0, (int) JSON.parseObject(waitFor("initCallBack")).getInteger("ret"));
        // a fresh install has no id yet: the answer comes once Adjust hands one out
        assertEquals(Adjust.getAdid(), JSON.parseObject(waitFor("getAdjustIdCallBack")).getString("id"));
        assertEquals(Adjust.getAdid(), request("/box/app/account").get("adjust_id"));
    }
}
