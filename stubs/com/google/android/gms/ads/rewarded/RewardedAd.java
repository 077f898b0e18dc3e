package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.StandInAd;

/** Stand-in (see {@link MobileAds}): a loaded ad, shown once. */
public class RewardedAd extends StandInAd {
    /**
     * Context and request are ignored here, though the SDK uses both.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.load(adUnitId, new RewardedAd(), callback);
    }
}
