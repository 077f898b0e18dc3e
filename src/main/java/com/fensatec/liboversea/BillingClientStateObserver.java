package com.fensatec.liboversea;

/**
 * Waits for the Play billing client to be connected.
 */
public interface BillingClientStateObserver {
    void onBillingSetupFinished();
}
