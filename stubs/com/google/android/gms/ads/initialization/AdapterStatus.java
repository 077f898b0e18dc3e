package com.google.android.gms.ads.initialization;

/**
 * Unlike the SDK's AdapterStatus, there is no getInitializationState here.
 */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
