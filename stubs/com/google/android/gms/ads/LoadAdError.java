package com.google.android.gms.ads;

/** Stand-in (see {@link MobileAds}): why an ad did not load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
