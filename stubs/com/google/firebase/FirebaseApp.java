package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase (not served by any registry here): the default app, which analytics and
 * messaging need. Analytics keeps the logged events on the device instead of sending them, and
 * messaging hands out a token made on the device.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;
    public final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    /** The default app; throws before initializeApp, as Firebase does. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }
}
