package com.adjust.sdk;

/** Stand-in for Adjust's attribution (see {@link Adjust}). */
public class AdjustAttribution {
    public String adid;

    @Override
    public String toString() {
        return "adid:" + adid;
    }
}
