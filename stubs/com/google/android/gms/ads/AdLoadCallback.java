package com.google.android.gms.ads;

/** Stand-in (see {@link MobileAds}): told when an ad loaded or failed to. */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
