/*
 * Sends an Adjust event identified only by its name, with no parameters.
 */
package com.fensatec.protocol;

public interface IFNAdjust {
    void onEvent(String eventName);
}
