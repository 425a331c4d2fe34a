/*
 * Carries only the msg text of the cancel_order reply; Gson skips any other key in that reply.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of cancel_order: the server message.
 */
public class CancelSubmit {
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }
}
