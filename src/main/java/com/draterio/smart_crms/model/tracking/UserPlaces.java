/*
 * Gson target for an answer carrying only a success flag and a "msg" text, with no data payload to
 * read.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPlaces {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("msg")
    @Expose
    private String msg;

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
