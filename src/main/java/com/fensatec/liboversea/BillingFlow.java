/*
 * One purchase request for BillingClientManager: the product, the caller's order info and id, and
 * the callback for its result.
 */
package com.fensatec.liboversea;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fensatec.purchase.FNOrderInfo;

public interface BillingFlow extends PurchasesUpdatedListener {
    ProductDetails getProductDetails();
    FNOrderInfo getCPOrderInfo();
    String getOrderid();
}
