/*
 * Gson-mapped object for a tracking window. Its three string fields are filled from the JSON keys
 * tracking_from_time, tracking_to_time and tracking_status. Nothing here parses or checks the
 * times, and a missing key leaves its field null.
 */
package com.draterio.smart_crms.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Timing {

    @SerializedName("tracking_from_time")
    @Expose
    private String trackingFromTime;
    @SerializedName("tracking_to_time")
    @Expose
    private String trackingToTime;
    @SerializedName("tracking_status")
    @Expose
    private String trackingStatus;

    public String getTrackingFromTime() {
        return trackingFromTime;
    }

    public void setTrackingFromTime(String trackingFromTime) {
        this.trackingFromTime = trackingFromTime;
    }

    public String getTrackingToTime() {
        return trackingToTime;
    }

    public void setTrackingToTime(String trackingToTime) {
        this.trackingToTime = trackingToTime;
    }

    public String getTrackingStatus() {
        return trackingStatus;
    }

    public void setTrackingStatus(String trackingStatus) {
        this.trackingStatus = trackingStatus;
    }
}
