/*
 * Wraps the "data" array of a lookup reply as Datum objects; getData returns null when the reply
 * has no such key.
 */
package com.draterio.smart_crms.model.pos.CategoryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryList {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

}
