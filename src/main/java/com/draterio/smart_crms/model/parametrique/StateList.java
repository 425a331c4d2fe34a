/*
 * Holds one state entry from JSON with the same bm_id and name keys as City, so both decode from
 * one shape, and the accessors only read or replace the strings.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateList {

    @SerializedName("bm_id")
    @Expose
    private String bmId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getBmId() {
        return bmId;
    }

    public void setBmId(String bmId) {
        this.bmId = bmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
