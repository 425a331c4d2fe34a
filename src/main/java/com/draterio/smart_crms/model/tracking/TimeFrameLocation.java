/*
 * A tracked time frame as Gson reads it: distance, user names, start and end time and address,
 * status, and the TrackingDay points under "list". All scalar values are strings, and usernames is
 * a single string, not a list.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeFrameLocation {

    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("usernames")
    @Expose
    private String usernames;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("start_address")
    @Expose
    private String startAddress;
    @SerializedName("end_address")
    @Expose
    private String endAddress;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The points keep the order of the JSON array. When the key is absent, the list stays null
     * rather than empty, so loops over it need a null check first.
     */
    @SerializedName("list")
    @Expose
    private List<TrackingDay> list;

    public String getDistance() {
        return distance;
    }

    public String getUsernames() {
        return usernames;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getStatus() {
        return status;
    }

    public List<TrackingDay> getList() {
        return list;
    }
}
