package com.fensatec;

/**
 * Game callback with a success and a failure outcome.
 */
public interface IFNHandler<T> {
    void onSuccess(T data);

    void onFail(int code, String msg, T data);
}
