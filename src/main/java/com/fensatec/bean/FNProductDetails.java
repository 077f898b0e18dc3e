/*
 * An immutable price record: the constructor fixes all four values and the getters only read them
 * back.
 */
package com.fensatec.bean;

/**
 * A store product with its price for this player's store and region.
 */
public class FNProductDetails {
    private final String productId;
    /**
     * price and formattedPrice are both strings, and the class neither parses nor formats either
     * one.
     */
    private final String price;
    private final String formattedPrice;
    private final String priceCurrencyCode;

    public FNProductDetails(String productId, String price, String formattedPrice, String priceCurrencyCode) {
        this.productId = productId;
        this.price = price;
        this.formattedPrice = formattedPrice;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        // Joins the four values for logging; a null field prints as "null".
        return "productId:" + productId + ", price:" + price + ", formattedPrice:" + formattedPrice
                + ", currency:" + priceCurrencyCode;
    }
}
