/*
 * Gson target for the tracking answer: a success flag, a "msg" text and the TrackingList rows
 * under "data". success is a Boolean object and is null when the key is missing.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingModal {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<TrackingList> data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<TrackingList> getData() {
        return data;
    }
}
