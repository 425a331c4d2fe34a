/*
 * Gson target for the call report answer: a success flag, a "msg" text, and under "data" a single
 * CallHistory object rather than a list, so its contents follow CallHistory's own fields.
 */
package com.draterio.smart_crms.model.tracking;

import com.draterio.smart_crms.adapters.tracking.CallHistory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallReportList {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private CallHistory data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public CallHistory getData() {
        return data;
    }
}
