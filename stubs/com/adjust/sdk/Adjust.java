package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Adjust attribution SDK (not served by any registry here). It hands out an adid
 * once the first session has started (the first onResume after onCreate) and keeps what it is
 * sent, events and ad revenue, in {@link #tracked} instead of sending them to Adjust's servers.
 */
public class Adjust {
    private static final String TAG = "Adjust";
    /** Events and ad revenue sent to the service, oldest first. */
    public static final List<Object> tracked = Collections.synchronizedList(new ArrayList<>());
    private static AdjustConfig config;
    private static String adid = "";
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "onCreate token:" + config.appToken + " environment:" + config.environment);
    }

    public static void onResume() {
        if (config == null || resumed) {
            return;
        }
        resumed = true;
        // the first session: the service answers with the device's adid a little later
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            adid = UUID.randomUUID().toString().replace("-", "");
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.adid = adid;
            if (config.attributionListener != null) {
                config.attributionListener.onAttributionChanged(attribution);
            }
            if (config.sessionSuccessListener != null) {
                config.sessionSuccessListener.onFinishedSessionTrackingSucceeded(new AdjustSessionSuccess(adid));
            }
        }, 500);
    }

    public static void onPause() {
    }

    public static String getAdid() {
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        if (adid.isEmpty()) {
            return null;
        }
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.adid = adid;
        return attribution;
    }

    public static boolean isEnabled() {
        return config != null;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            tracked.add(event);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config != null) {
            tracked.add(adRevenue);
        }
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        Log.d(TAG, "appWillOpenUrl " + url);
    }
}
