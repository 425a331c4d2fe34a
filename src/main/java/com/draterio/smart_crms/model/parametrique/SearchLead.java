package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Element of the top-level array of the lead_listing search reply.
 */
public class SearchLead {
    @SerializedName("data")
    @Expose
    private List<SearchParam> data = null;

    public List<SearchParam> getData() {
        return data;
    }
}
