package com.fensatec.liboversea;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * A query of Play product details: the product ids asked for, and the answer.
 */
public interface QueryProductDetail {
    List<String> getProductIdList();

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list);
}
