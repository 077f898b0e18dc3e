package com.fensatec.purchase;

/**
 * The server's answer to an order: its order id, and the store product id when the server names one.
 */
public class FNOrderResp {
    private final String orderId;
    private final String storePid;

    public FNOrderResp(String orderId, String storePid) {
        this.orderId = orderId;
        this.storePid = storePid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStorePid() {
        return storePid;
    }

    @Override
    public String toString() {
        return "orderId:" + orderId + ", storePid:" + storePid;
    }
}
