/*
 * Gets a login outcome as a numeric code and a message.
 */
package com.fensatec.missions;

public interface FNLoginHandler {
    void onLoginResult(int code, String msg);
}
