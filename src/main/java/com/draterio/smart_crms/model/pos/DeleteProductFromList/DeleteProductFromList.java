/*
 * Gson target for a status reply with an integer "error_code" and "msg" text; the code is read
 * through getErrrorCode, and absent keys leave 0 and null.
 */
package com.draterio.smart_crms.model.pos.DeleteProductFromList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteProductFromList {

    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("msg")
    @Expose
    private String msg;

    public int getErrrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
