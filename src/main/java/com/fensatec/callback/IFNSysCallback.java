package com.fensatec.callback;

/**
 * Result of a system call: data on success, or a code and message.
 */
public interface IFNSysCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
