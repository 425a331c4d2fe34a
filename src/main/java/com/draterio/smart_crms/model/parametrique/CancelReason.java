/*
 * Gson fills data from the "data" array of Reasons; the list stays null, not empty, when the key
 * is absent.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_cancel_reason.
 */
public class CancelReason {
    @SerializedName("data")
    @Expose
    private List<Reasons> data = null;

    public List<Reasons> getData() {
        return data;
    }
}
