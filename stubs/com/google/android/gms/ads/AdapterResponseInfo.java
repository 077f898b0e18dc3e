package com.google.android.gms.ads;

/** Stand-in (see {@link MobileAds}): the ad source of an ad. */
public class AdapterResponseInfo {
    public String getAdSourceName() {
        return "local";
    }
}
