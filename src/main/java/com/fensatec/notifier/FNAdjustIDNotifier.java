/*
 * Receives an Adjust id string; it is registered through FNNotifierMgr.setAdjustIDNotifier.
 */
package com.fensatec.notifier;

public interface FNAdjustIDNotifier {
    void onResult(String adjustId);
}
