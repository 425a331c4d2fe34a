package com.draterio.smart_crms.model.hrms.UploadClaim;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the multipart addExpenseClaim upload. The status object arrives under the JSON key "0";
 * without it getData returns null.
 */
public class UploadClaim {
    @Expose
    @SerializedName("0")
    private UploadStatus data;

    public UploadStatus getData() {
        return data;
    }
}
