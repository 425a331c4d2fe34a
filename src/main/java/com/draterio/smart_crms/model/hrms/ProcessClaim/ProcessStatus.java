package com.draterio.smart_crms.model.hrms.ProcessClaim;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The object under "0" of the processClaim reply; "Successfully Processed." means done.
 */
public class ProcessStatus {
    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
