/*
 * One cancel reason: the text to show and its reason_id, both strings that Gson fills from the
 * reply.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cancel reason of the get_cancel_reason reply.
 */
public class Reasons {
    @SerializedName("reason")
    @Expose
    private String reason;
    /**
     * The id is the value to send back, while reason is only the label; both are null if their key
     * is absent.
     */
    @SerializedName("reason_id")
    @Expose
    private String reasonId;

    public String getReason() {
        return reason;
    }

    public String getReasonId() {
        return reasonId;
    }
}
