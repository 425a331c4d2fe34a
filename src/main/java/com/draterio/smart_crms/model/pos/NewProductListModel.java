/*
 * Binds an element holding only the "product_name" string; Gson skips any other keys in that
 * element.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewProductListModel {

    @SerializedName("product_name")
    @Expose
    private String productName;

    public String getProductName() {
        return productName;
    }
}
