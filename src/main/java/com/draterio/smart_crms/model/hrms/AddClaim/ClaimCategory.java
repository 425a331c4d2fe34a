/*
 * Maps one claim category, its id and display name, from the categoryList reply; Gson fills both
 * and there are no setters.
 */
package com.draterio.smart_crms.model.hrms.AddClaim;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of "categoryData" in the categoryList reply.
 */
public class ClaimCategory {
    /**
     * The id stays text, so it is compared with String equals rather than as a number.
     */
    @Expose
    @SerializedName("cat_id")
    private String catId;
    @Expose
    @SerializedName("cat_name")
    private String catName;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }
}
