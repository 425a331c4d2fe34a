/*
 * One mileage entry as Gson reads it: the start and end address, distance, duration, status, date
 * and speed of a stretch, plus the total_distance, total_idealTime, total_travel_time and
 * total_movement_time fields. Every value, numbers included, is a String as sent, and the getters
 * only return it.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mileage {

    @SerializedName("start_address")
    @Expose
    private String startAddress;
    @SerializedName("end_address")
    @Expose
    private String endAddress;
    /**
     * Distance, duration and speed arrive as text with no unit attached here. A caller doing
     * arithmetic must parse them and must handle null when a key is missing from the answer.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("speed")
    @Expose
    private String speed;
    /**
     * The totals sit on each entry beside that entry's own values and are only read from the
     * answer; nothing here computes them from other entries.
     */
    @SerializedName("total_distance")
    @Expose
    private String total_distance;
    @SerializedName("total_idealTime")
    @Expose
    private String total_idealTime;
    @SerializedName("total_travel_time")
    @Expose
    private String total_travel_time;
    @SerializedName("total_movement_time")
    @Expose
    private String total_movement_time;

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTotal_distance() {
        return total_distance;
    }

    public String getTotal_idealTime() {
        return total_idealTime;
    }

    public String getTotal_travel_time() {
        return total_travel_time;
    }

    public String getTotal_movement_time() {
        return total_movement_time;
    }
}
