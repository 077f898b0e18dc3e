package com.adjust.sdk;

/** Stand-in for a started Adjust session (see {@link Adjust}). */
public class AdjustSessionSuccess {
    public final String adid;

    AdjustSessionSuccess(String adid) {
        this.adid = adid;
    }

    @Override
    public String toString() {
        return "adid:" + adid;
    }
}
