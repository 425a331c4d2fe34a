/*
 * Gson binding for a JSON object that holds a product_id string and a stock_trans_id number, read
 * and written through plain accessors with no checks.
 */
package com.draterio.smart_crms.model.pos.AddStock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("product_id")
    @Expose
    private String productId;
    /**
     * This is Integer, not int, so when the key is absent the field stays null, and unboxing it
     * then throws a NullPointerException.
     */
    @SerializedName("stock_trans_id")
    @Expose
    private Integer stockTransId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getStockTransId() {
        return stockTransId;
    }

    public void setStockTransId(Integer stockTransId) {
        this.stockTransId = stockTransId;
    }

}
