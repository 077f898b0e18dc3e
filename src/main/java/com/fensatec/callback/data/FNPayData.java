/*
 * Mutable holder for one payment's order identifiers, product details, count, scene and amount. It
 * is filled through the eight-argument constructor and can be changed later through paired getters
 * and setters. The string fields start empty, but the constructor overwrites each of them with its
 * argument, so passing null leaves a field null. Nothing here checks or converts values; each
 * getter returns exactly what the constructor or the matching setter last stored.
 */
package com.fensatec.callback.data;

public class FNPayData {
    /**
     * Field names start with a capital letter, so each setter can assign without "this." because
     * the parameter name differs only in case.
     */
    private String OrderId="";
    private String ThirdOrderId="";
    private String PayOption="";
    private String ProductId="";
    private String ProductName="";
    private int ProductCount;
    private int Scene;
    /**
     * The amount is a plain int with no unit conversion, so callers must agree on its unit and
     * keep it within int range.
     */
    private int PayAmount;

    /**
     * productCount, scene and payAmount are consecutive ints, so passing them in the wrong order
     * still compiles and silently stores the wrong values.
     */
    public FNPayData(String orderId,String thirdOrderId,String payOption,String productId,String productName,int productCount,int scene ,int payAmount){
        this.OrderId = orderId;
        this.ThirdOrderId = thirdOrderId;
        this.PayOption = payOption;
        this.ProductId = productId;
        this.ProductName = productName;
        this.ProductCount = productCount;
        this.Scene = scene;
        this.PayAmount = payAmount;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getThirdOrderId() {
        return ThirdOrderId;
    }

    public void setThirdOrderId(String thirdOrderId) {
        ThirdOrderId = thirdOrderId;
    }

    public String getPayOption() {
        return PayOption;
    }

    public void setPayOption(String payOption) {
        PayOption = payOption;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }

    public int getScene() {
        return Scene;
    }

    public void setScene(int scene) {
        Scene = scene;
    }

    public int getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(int payAmount) {
        PayAmount = payAmount;
    }
}
