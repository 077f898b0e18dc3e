/*
 * Query result: typed data on success, or an error code and message.
 */
package com.fensatec.info;

public interface IFNQueryInfoCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
