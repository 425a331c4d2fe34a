/*
 * Holds one city entry from JSON, pairing the bm_id value with the display name, and the accessors
 * just read or replace these two strings.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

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
