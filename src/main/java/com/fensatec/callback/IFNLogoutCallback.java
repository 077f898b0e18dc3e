/*
 * Called when logout work has finished; it carries no result or error.
 */
package com.fensatec.callback;

public interface IFNLogoutCallback {
    void onFinish();
}
