package com.fensatec.purchase;

import com.fensatec.callback.IFNCallback;

/**
 * The purchase page, where the player picks how to pay.
 */
public interface IFNPurchaseView {
    void PayView(FNOrderInfo orderInfo, IFNCallback<FNOrderResult> callback);
}
