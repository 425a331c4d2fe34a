/*
 * Gson target for the nearby answer: a success flag, and under "data" the list of NearBy items
 * that can be handed to map clustering.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearByList {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<NearBy> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<NearBy> getData() {
        return data;
    }
}
