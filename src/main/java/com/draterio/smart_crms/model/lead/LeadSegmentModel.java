package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One segment of the lead segment lookup. The list screen also builds a placeholder entry
 * through the setters.
 */
public class LeadSegmentModel {
    @SerializedName("segment_id")
    @Expose
    private String segmentId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mat_key")
    @Expose
    private String matKey;

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMatKey(String matKey) {
        this.matKey = matKey;
    }
}
