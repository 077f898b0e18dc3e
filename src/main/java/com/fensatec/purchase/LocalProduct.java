/*
 * Mutable bean linking a game item id to a store product id, with price and currency kept as
 * strings; every field stays null until set, and toString prints all four for logging.
 */
package com.fensatec.purchase;

/**
 * A game item with the store product it is sold as and that product's local price.
 */
public class LocalProduct {
    private String productId;
    /**
     * Stored as text, so no price arithmetic happens here.
     */
    private String price;
    private String currency;
    private String itemId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String toString() {
        return "itemId:" + itemId + ", productId:" + productId + ", price:" + price + ", currency:" + currency;
    }
}
