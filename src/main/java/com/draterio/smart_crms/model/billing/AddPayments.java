package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of coll_payment: error_code 0 when the payment was recorded, and data, the receipt that
 * PrintFragment shows and prints.
 */
public class AddPayments {

    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private PayData data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public PayData getData() {
        return data;
    }
}
