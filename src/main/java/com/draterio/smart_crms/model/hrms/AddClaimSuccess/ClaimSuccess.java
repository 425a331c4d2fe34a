/*
 * Maps a Gson response that has a Status object under the JSON key "0" next to a "mat_key" string;
 * get0 and set0 read and write that Status, and nothing else is computed.
 */
package com.draterio.smart_crms.model.hrms.AddClaimSuccess;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimSuccess {
    @Expose
    @SerializedName("0")
    private Status status;

    @Expose
    @SerializedName("mat_key")
    private String matKey;

    public Status get0() {
        return status;
    }

    public void set0(Status status) {
        this.status = status;
    }

    public String getMatKey() {
        return matKey;
    }

    public void setMatKey(String matKey) {
        this.matKey = matKey;
    }
}
