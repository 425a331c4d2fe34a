/*
 * Pairs a product label with its id; both are set once in the constructor, and this class offers
 * no way to change them.
 */
package com.draterio.smart_crms.model.pos;

public class SearchProduct {

    private String product;
    private String product_id;

    public SearchProduct(String product, String product_id) {
        this.product = product;
        this.product_id = product_id;
    }

    public String getProduct() {
        return product;
    }

    public String getProduct_id() {
        return product_id;
    }
}
