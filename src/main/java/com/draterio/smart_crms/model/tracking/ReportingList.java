/*
 * Gson target for the reporting users answer: a "msg" text and the ReportingUser list under
 * "data". It has no success field, so only msg and data can be checked.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportingList {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<ReportingUser> data;

    public String getMsg() {
        return msg;
    }

    public List<ReportingUser> getData() {
        return data;
    }
}
