/*
 * Wraps the regular billing reply: an error_code, a msg and the rows under "data", which Gson
 * builds as RegularBillingDataModel objects.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegularBillingModel {

    /**
     * A missing error_code leaves this int at 0, which cannot be told apart from a real code of 0.
     */
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Stays null, not empty, when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<RegularBillingDataModel> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<RegularBillingDataModel> getData() {
        return data;
    }
}
