package com.fensatec;

/**
 * Game callback for the privacy agreement result.
 */
public interface IFNCallBackHandler {
    void onSuccess(String result);
}
