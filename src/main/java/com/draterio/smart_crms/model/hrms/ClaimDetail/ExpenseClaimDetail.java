/*
 * Maps a Gson response with a ClaimDetail object under the JSON key "0" and a "mat_key" string;
 * getClaimDetail returns null when key "0" is absent from the JSON.
 */
package com.draterio.smart_crms.model.hrms.ClaimDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseClaimDetail {
    @Expose
    @SerializedName("0")
    private ClaimDetail claimDetail;
    @Expose
    @SerializedName("mat_key")
    private String matKey;

    public ClaimDetail getClaimDetail() {
        return claimDetail;
    }

    public void setClaimDetail(ClaimDetail claimDetail) {
        this.claimDetail = claimDetail;
    }

    public String getMatKey() {
        return matKey;
    }

    public void setMatKey(String matKey) {
        this.matKey = matKey;
    }
}
