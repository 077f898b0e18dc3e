package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in (see {@link com.google.firebase.FirebaseApp}): keeps the logged events. */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Logged events as "name bundle", oldest first. */
    public static final List<String> logged = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only records the event text in logged, sending nothing and checking no name or parameter
     * limits, unlike Firebase.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name).append(" {");
        if (params != null) {
            for (String key : params.keySet()) {
                sb.append(key).append('=').append(params.get(key)).append(' ');
            }
        }
        logged.add(sb.toString().trim() + "}");
    }
}
