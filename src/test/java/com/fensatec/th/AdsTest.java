/*
 * Tests that a rewarded video preloads, shows, closes with isEnd and is replaced, that ad actions
 * are reported with channel, type and scene, and that ad revenue reaches Adjust with the right
 * unit.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatec.FNAdStatus;
import com.fensatec.FNSdk;

import org.junit.Test;

public class AdsTest extends AppHarness {

    /**
     * Scans from the end, so the newest revenue record wins.
     */
    private AdjustAdRevenue lastRevenue() {
        for (int i = Adjust.tracked.size() - 1; i >= 0; i--) {
            if (Adjust.tracked.get(i) instanceof AdjustAdRevenue) {
                return (AdjustAdRevenue) Adjust.tracked.get(i);
            }
        }
        return null;
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndReportsRevenue() {
        send("preloadRewardVideo", "{}");
        assertEquals("AdReady", JSON.parseObject(last("onAdLoaded")).getString("msg"));

        // Cleared so the onAdLoaded check below can only see a load made after the close.
        toScript.clear();
        send("showRewardVideo", "{}");
        JSONObject close = JSON.parseObject(last("onAdClose"));
        assertTrue(close.getBoolean("isEnd"));
        assertEquals("admob", report("t_advert_action").get("advert_channel"));
        assertEquals("RewardedVideo", report("t_advert_action").get("ad_type"));
        // Compared with a tolerance of 1e-9 because revenue is a double.
        assertEquals(0.012, lastRevenue().revenue, 1e-9);
        assertEquals("reward-unit-1", lastRevenue().unit);
        // the closed ad is replaced by a new one
        assertTrue(last("onAdLoaded") != null);

        FNSdk.onShowAd(FNAdStatus.Interstitial, "scene2");
        settle();
        assertEquals("interstitial-unit-1", lastRevenue().unit);
        assertEquals("scene2", report("t_advert_action").get("scene_id"));
    }
}
