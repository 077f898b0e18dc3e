/*
 * Logs a Firebase event by name alone, without parameters.
 */
package com.fensatec.protocol;

public interface IFNFirebase {
    void onEvent(String eventName);
}
