/*
 * Holds a bm_id, name and mat_key triple parsed by Gson. Its fields carry no @Expose, so a Gson
 * built with excludeFieldsWithoutExposeAnnotation would leave them all null.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.SerializedName;

public class JsonList {

    @SerializedName("bm_id")
    private String bmId;
    @SerializedName("mat_key")
    private String matKey;

    public String getBmId() {
        return bmId;
    }

    public void setBmId(String bmId) {
        this.bmId = bmId;
    }


    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatKey() {
        return matKey;
    }

    public void setMatKey(String matKey) {
        this.matKey = matKey;
    }

}
