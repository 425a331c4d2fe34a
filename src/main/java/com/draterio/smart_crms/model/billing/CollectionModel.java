/*
 * Gson target for a reply whose list of collection entries sits under "data"; the list stays null
 * when the key is missing.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionModel {

    @SerializedName("data")
    @Expose
    private List<CollectionDataModel> data;

    public List<CollectionDataModel> getData() {
        return data;
    }
}
