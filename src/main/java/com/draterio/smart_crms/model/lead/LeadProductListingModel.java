/*
 * Product with its prod_id and name as strings. Gson fills both, there are no setters, and a
 * missing key reads back as null.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of the lead product lookup.
 */
public class LeadProductListingModel {
    @SerializedName("prod_id")
    @Expose
    private String prodId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getProdId() {
        return prodId;
    }

    public String getName() {
        return name;
    }
}
