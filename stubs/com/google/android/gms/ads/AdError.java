package com.google.android.gms.ads;

/** Stand-in (see {@link MobileAds}): an ad error. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Plain text here; Google's AdError prints JSON.
     */
    @Override
    public String toString() {
        return "code:" + code + " message:" + message;
    }
}
