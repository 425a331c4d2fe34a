package com.draterio.smart_crms.model.hrms.ApproveReject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The object under "0" of the approveRejectClaim reply: the server message.
 */
public class Status {
    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
