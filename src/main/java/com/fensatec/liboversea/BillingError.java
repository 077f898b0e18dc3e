package com.fensatec.liboversea;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * The outcome of the last Play billing call; before any, a general error.
 */
public class BillingError {
    private int code = BillingClient.BillingResponseCode.ERROR;
    private String errorMsg = "error";

    public void Init(BillingResult result) {
        code = result.getResponseCode();
        errorMsg = result.getDebugMessage();
    }

    public boolean hasError() {
        return code != BillingClient.BillingResponseCode.OK;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
