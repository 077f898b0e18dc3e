/*
 * Told when a request ends, with only whether it succeeded.
 */
package com.fensatec.missions;

public interface FNRequestFinishedListener {
    void onRequestFinished(boolean success);
}
