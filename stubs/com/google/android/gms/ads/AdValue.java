/*
 * Unlike the SDK's AdValue, there is no getPrecisionType here.
 */
package com.google.android.gms.ads;

/** Stand-in (see {@link MobileAds}): what one ad earned. */
public class AdValue {
    private final String currencyCode;
    private final long valueMicros;

    AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
