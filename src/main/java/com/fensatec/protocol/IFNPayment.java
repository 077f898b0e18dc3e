/*
 * Looks up store prices for product ids; the answer comes back through FNItemPriceNotifier.
 */
package com.fensatec.protocol;

import com.fensatec.notifier.FNItemPriceNotifier;

import java.util.List;

public interface IFNPayment {
    void getPriceList(List<String> productIds, FNItemPriceNotifier notifier);
}
