/*
 * Here ConsentForm is a class with no show method, while UMP's ConsentForm is an interface.
 */
package com.google.android.ump;

/** Stand-in (see {@link UserMessagingPlatform}). */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
