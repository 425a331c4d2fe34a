package com.draterio.smart_crms.model.hrms.UploadClaim;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The object under "0" of the addExpenseClaim reply: statusCode "0" means the claim was saved,
 * status is the server message.
 */
public class UploadStatus {
    @Expose
    @SerializedName("statusCode")
    private String statusCode;
    @Expose
    @SerializedName("status")
    private String status;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }
}
