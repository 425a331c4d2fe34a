/*
 * Gson target for a status reply: the integer "error_code", 0 if absent, and the "msg" text, null
 * if absent.
 */
package com.draterio.smart_crms.model.pos.EmailInvoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailResult {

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
