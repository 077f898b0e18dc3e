package com.google.android.gms.ads;

/** Stand-in (see {@link MobileAds}): which network served an ad. */
public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "local";
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return new AdapterResponseInfo();
    }
}
