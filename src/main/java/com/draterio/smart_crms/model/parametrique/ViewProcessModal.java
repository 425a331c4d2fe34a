package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of view_remarks: the process history of a lead.
 */
public class ViewProcessModal {
    @SerializedName("data")
    @Expose
    private List<ViewProcess> data = null;

    public List<ViewProcess> getData() {
        return data;
    }
}
