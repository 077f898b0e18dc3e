/*
 * Plain data holder for one product's price entry; the constructor takes currency first and
 * productId last, the reverse of the field order.
 */
package com.fensatec.bridge.cocos.info;

public class ProductInfo {
    public String productId;
    public String price;
    public String formattedPrice;
    public String currency;

    public ProductInfo(String currency, String formattedPrice, String price, String productId) {
        this.price = price;
        this.formattedPrice = formattedPrice;
        this.currency = currency;
        this.productId = productId;
    }
}
