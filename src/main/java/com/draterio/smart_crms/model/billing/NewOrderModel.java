/*
 * Gson target for a reply with an error code, the server's message and a list of new-order entries
 * under "data"; a missing key leaves its field at 0 or null.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewOrderModel {

    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<NewOrderDataModel> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewOrderDataModel> getData() {
        return data;
    }
}
