/*
 * Describes the product a payment concerned and is handed to each PayListener callback; price is a
 * primitive double, so it reads 0.0 when never set, while the string fields stay null.
 */
package com.lorveno.openapi.base.open.model;

/**
 * 支付结果信息
 */
public class PayInfo {
    private String productId;
    private String productName;
    private double price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
