package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): a local ad service
 * that loads rewarded and rewarded-interstitial ads for any ad unit id, shows them at once, pays
 * a fixed revenue for each and grants the reward. Callbacks arrive on the main thread, as the
 * real SDK's do.
 */
public class MobileAds {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** What one shown ad earns, in micros of USD. */
    static final long REVENUE_MICROS = 12000;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        MAIN.post(() -> listener.onInitializationComplete(() -> Collections.<String, AdapterStatus>emptyMap()));
    }

    /** Loads an ad, or fails for an empty ad unit id. */
    public static <T> void load(String adUnitId, T ad, AdLoadCallback<T> callback) {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    /** Shows an ad: shown, impression, paid, reward, dismissed. */
    public static void show(FullScreenContentCallback callback, OnPaidEventListener paid, OnUserEarnedRewardListener reward) {
        MAIN.post(() -> {
            FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback();
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
            if (paid != null) {
                paid.onPaidEvent(new AdValue("USD", REVENUE_MICROS));
            }
            reward.onUserEarnedReward(new com.google.android.gms.ads.rewarded.RewardItem() {
                @Override
                public int getAmount() {
                    return 1;
                }

                @Override
                public String getType() {
                    return "reward";
                }
            });
            c.onAdDismissedFullScreenContent();
        });
    }
}
