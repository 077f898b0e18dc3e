package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in (see {@link MobileAds}): what the rewarded and rewarded-interstitial ads share. */
public abstract class StandInAd {
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored here, while the SDK shows the ad over it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        MobileAds.show(callback, paidListener, listener);
    }
}
