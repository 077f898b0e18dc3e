/*
 * Callback telling whether a share finished or failed, without details.
 */
package com.fensatec.share;

public interface IFNShareCallback {
    void onSuccess();

    void onFailed();
}
