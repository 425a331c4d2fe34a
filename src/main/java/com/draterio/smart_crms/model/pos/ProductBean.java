/*
 * Plain holder for one product line with no JSON annotations: name, unit price, quantity,
 * discount, total and discounted price. Only quantity, discount, total and discounted price have
 * setters.
 */
package com.draterio.smart_crms.model.pos;

public class ProductBean {

    private String productName;
    private String productPrice;
    /**
     * The only numeric field; prices, discount and totals are strings, so arithmetic needs parsing
     * outside this class.
     */
    private int quantity;
    private String discount;
    private String totalPrice;
    private String discountedPrice;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }
}
