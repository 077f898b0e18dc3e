package com.fensatec.purchase;

import com.fensatec.callback.IFNCallback;

/**
 * One purchase channel (Google Play, ...), registered by its pay type.
 */
public interface IFNChannelPurchase {
    IFNChannelPurchase getNewInstance();

    void Pay(int paytype, FNOrderInfo orderInfo, IFNCallback<FNOrderResult> callback);
}
