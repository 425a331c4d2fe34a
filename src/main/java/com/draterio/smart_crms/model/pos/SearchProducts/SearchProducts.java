/*
 * Search reply with an integer "error_code" and a "data" array of this package's Datum results;
 * unlike the similar replies, it reads no "msg".
 */
package com.draterio.smart_crms.model.pos.SearchProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchProducts {

    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public int getErrorCode() {
        return errorCode;
    }

    public List<Datum> getData() {
        return data;
    }
}
