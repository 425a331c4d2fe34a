package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Answer of submitRemark: error_code 0 when the remark was stored, and the server's message. */
public class AddRemarkSubmit {

    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("msg")
    @Expose
    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
