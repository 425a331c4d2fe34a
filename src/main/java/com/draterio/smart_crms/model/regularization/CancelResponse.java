package com.draterio.smart_crms.model.regularization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the cancel / approve / reject regularization calls: the server message.
 */
public class CancelResponse {
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }
}
