/*
 * Told only of a failed share; the interface has no success callback.
 */
package com.fensatec.notifier;

public interface FNShareNotifier {
    void onFail();
}
