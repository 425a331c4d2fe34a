/*
 * Gson target for the mileage report answer. Its text comes under the "message" key, not "msg",
 * and "data" holds one MilageList object; success is a Boolean that stays null when the key is
 * missing.
 */
package com.draterio.smart_crms.model.tracking;

import com.draterio.smart_crms.adapters.tracking.MilageList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MilageReport {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MilageList data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public MilageList getData() {
        return data;
    }
}
