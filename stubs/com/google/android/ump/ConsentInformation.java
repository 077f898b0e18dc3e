package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in (see {@link UserMessagingPlatform}): the consent state of this device. */
public class ConsentInformation {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean updated;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        // Always succeeds and never calls failure, whatever the request, while UMP can report a
        // failure.
        MAIN.post(() -> {
            updated = true;
            success.onConsentInfoUpdateSuccess();
        });
    }

    /** True once the consent state is known. */
    public boolean canRequestAds() {
        return updated;
    }
}
