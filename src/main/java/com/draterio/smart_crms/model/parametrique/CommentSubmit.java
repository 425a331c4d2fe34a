/*
 * Holds only the msg text that Gson reads from the add_remarks reply; it is null when the key is
 * missing.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of add_remarks: the server message.
 */
public class CommentSubmit {
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }
}
