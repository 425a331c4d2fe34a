/*
 * Maps a Gson response that has a Status object under the JSON key "0", exposed here as data, plus
 * a "mat_key" string; the class only stores and returns them.
 */
package com.draterio.smart_crms.model.hrms.ApproveReject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApproveReject {

    @Expose
    @SerializedName("0")
    private Status data;

    @Expose
    @SerializedName("mat_key")
    private String mat_key;

    public Status getData() {
        return data;
    }

    public void setData(Status data) {
        this.data = data;
    }

    public String getMat_key() {
        return mat_key;
    }

    public void setMat_key(String mat_key) {
        this.mat_key = mat_key;
    }
}
