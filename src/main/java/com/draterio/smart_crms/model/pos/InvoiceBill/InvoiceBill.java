/*
 * Reply wrapping one invoice: integer "error_code", "msg" text and a single "data" object bound to
 * this package's Data; each field keeps its default when absent.
 */
package com.draterio.smart_crms.model.pos.InvoiceBill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceBill {

    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private Data data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }
}
