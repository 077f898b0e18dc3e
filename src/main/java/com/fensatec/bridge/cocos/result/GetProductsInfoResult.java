/*
 * Result bundling a code, a message and a list of ProductInfo entries; the constructor replaces
 * the default empty list with the list passed in, even when that is null.
 */
package com.fensatec.bridge.cocos.result;

import com.fensatec.bridge.cocos.info.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class GetProductsInfoResult {
    public int ret = 0;
    public String msg = "";
    public List<ProductInfo> priceList = new ArrayList<>();

    public GetProductsInfoResult(int ret, String msg, List<ProductInfo> priceList) {
        this.ret = ret;
        this.msg = msg;
        this.priceList = priceList;
    }
}
