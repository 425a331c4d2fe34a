/*
 * Gson binding for a JSON object that carries cat_auto_id and cat_name as strings; the accessors
 * only read and write the two fields.
 */
package com.draterio.smart_crms.model.pos.CategoryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    /**
     * A key missing from the JSON leaves its field null, and neither the getters nor the setters
     * check for that.
     */
    @SerializedName("cat_auto_id")
    @Expose
    private String catAutoId;
    @SerializedName("cat_name")
    @Expose
    private String catName;

    public String getCatAutoId() {
        return catAutoId;
    }

    public void setCatAutoId(String catAutoId) {
        this.catAutoId = catAutoId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

}
