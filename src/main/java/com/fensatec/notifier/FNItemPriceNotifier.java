package com.fensatec.notifier;

import java.util.Map;

public interface FNItemPriceNotifier {
    /**
     * @param priceMap product id to formatted price
     * @param currency the store's currency code
     */
    void onResult(Map<String, String> priceMap, String currency);
}
