/*
 * Answers price requests by creating a GetGooglePlayPriceList, which registers itself and later
 * calls the callback; productIdList must not be null because its size is logged.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.protocol.IFNPayment;

import java.util.List;

public class OverseasPay implements IFNPayment {

    private static final String Tag = OverseasPay.class.getSimpleName();


    @Override
    public void getPriceList(List<String> productIdList, FNItemPriceNotifier callback) {

        Log.d(Tag, "getPriceList: "+productIdList.size());

        new GetGooglePlayPriceList(productIdList,callback);
    }


}
