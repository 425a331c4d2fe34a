/*
 * Maps a reply carrying an integer "error_code" and a "data" array whose elements bind to
 * ExistingCustListModel; data stays null when the key is missing.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExistingCustomerModel {

    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("data")
    @Expose
    private List<ExistingCustListModel> data;

    public int getErrorCode() {
        return errorCode;
    }

    public List<ExistingCustListModel> getData() {
        return data;
    }
}
