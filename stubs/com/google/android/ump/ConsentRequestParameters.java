package com.google.android.ump;

/** Stand-in (see {@link UserMessagingPlatform}). */
public class ConsentRequestParameters {
    /**
     * This builder has no settings, unlike UMP's.
     */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
