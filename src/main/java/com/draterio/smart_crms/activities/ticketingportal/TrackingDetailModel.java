/*
 * Gson model for one tracking point: latitude, longitude, address and time, each kept as the JSON
 * string under the keys lat, lon, address and time, and read through getters only.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackingDetailModel {

    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("time")
    @Expose
    private String time;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }
}
