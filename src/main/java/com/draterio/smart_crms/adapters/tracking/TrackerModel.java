/*
 * Holds one location fix for a login: coordinates and address as strings, a timestamp, a battery
 * level and a signal value, with Gson names for the lat, lng, address, TimeStamp, battery and
 * signal keys. loginId, id and isUploaded carry no serialized name, so under Gson's default naming
 * they match keys equal to their field names.
 */
package com.draterio.smart_crms.adapters.tracking;

import com.google.gson.annotations.SerializedName;

public class TrackerModel {
    int loginId;
    int id;
    @SerializedName("lat")
    String lat;
    @SerializedName("lng")
    String lng;
    @SerializedName("address")
    String address;
    @SerializedName("TimeStamp")
    String timeStamp;
    /**
     * Battery is kept as an int while signal is kept as a String.
     */
    @SerializedName("battery")
    int batteryStrength;
    @SerializedName("signal")
    String signalStregth;

    public int getBatteryStrength() {
        return batteryStrength;
    }

    public String getSignalStregth() {
        return signalStregth;
    }

    public void setBatteryStrength(int batteryStrength) {
        this.batteryStrength = batteryStrength;
    }

    public void setSignalStregth(String signalStregth) {
        this.signalStregth = signalStregth;
    }

    public String getLat() {
        return lat;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public String getLng() {
        return lng;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAddress() {
        return address;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLoginId() {
        return loginId;
    }

    /**
     * Starts at 0 for each new instance; setIsUploaded is the only setter that changes it.
     */
    int isUploaded=0;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
