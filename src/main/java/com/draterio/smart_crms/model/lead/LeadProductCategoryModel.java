/*
 * Product category with its cat_id and name as strings. Gson fills both, no setters exist, and a
 * missing key reads back as null.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product category of the lead product category lookup.
 */
public class LeadProductCategoryModel {
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }
}
