/*
 * One stock entry: product name, quantity, buying price, date added and expiry date, all as JSON
 * strings; because it is Serializable and has only String fields, it serializes as it is.
 */
package com.draterio.smart_crms.model.pos.ProductStockList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stock implements Serializable {

    @SerializedName("product_name")
    @Expose
    private String productName;
    /**
     * A string; parse it before comparing or adding quantities.
     */
    @SerializedName("stock_quantity")
    @Expose
    private String stockQuantity;
    @SerializedName("buying_price")
    @Expose
    private String buyingPrice;
    /**
     * Dates stay in the form the server sends; no parsing or time zone is applied.
     */
    @SerializedName("stock_add_date")
    @Expose
    private String stockAddDate;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;

    public String getProductName() {
        return productName;
    }

    public String getStockQuantity() {
        return stockQuantity;
    }

    public String getBuyingPrice() {
        return buyingPrice;
    }

    public String getStockAddDate() {
        return stockAddDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
