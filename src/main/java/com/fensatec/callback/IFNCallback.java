/*
 * Result of an SDK call: success with data, user cancel, or error code.
 */
package com.fensatec.callback;

public interface IFNCallback<T> {
    void onSuccess(T data);

    void onCancel();

    void onError(int code, String errorMessage);
}
