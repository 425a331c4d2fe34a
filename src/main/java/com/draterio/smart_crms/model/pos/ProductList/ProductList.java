/*
 * List reply of products: integer "error_code", "msg" text and a "data" array of this package's
 * Datum elements; missing keys leave 0 or null.
 */
package com.draterio.smart_crms.model.pos.ProductList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductList {

    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<Datum> getData() {
        return data;
    }
}
