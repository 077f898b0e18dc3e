package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.StandInAd;

/** Stand-in (see {@link MobileAds}): a loaded ad, shown once. */
public class RewardedInterstitialAd extends StandInAd {
    /**
     * Context and request are ignored here, though the SDK uses both.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        MobileAds.load(adUnitId, new RewardedInterstitialAd(), callback);
    }
}
