/*
 * Holds one location fix with battery, signal, address and timestamp that Gson reads or writes,
 * plus an id, a login id and an upload flag.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.SerializedName;

public class TrackerModel {
    int id;
    int loginId;

    public int getIsUploaded() {
        return isUploaded;
    }

    /**
     * Starts at 0; Gson builds this class through its implicit no-arg constructor, so the
     * initializer runs and a JSON object without "isUploaded" still leaves 0.
     */
    int isUploaded = 0;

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

    @SerializedName("signal")
    String signalStregth;
    /**
     * battery is an int, so a JSON value that is not a number makes Gson throw while parsing,
     * whereas signal, lat and lng stay strings.
     */
    @SerializedName("battery")
    int batteryStrength;
    @SerializedName("address")
    String address;
    @SerializedName("lat")
    String lat;
    @SerializedName("lng")
    String lng;
    /**
     * The key is "TimeStamp" with a capital T, and Gson matches it case-sensitively.
     */
    @SerializedName("TimeStamp")
    String timeStamp;
    String accuracy;

    public String getLat() {
        return lat;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setIsUploaded(int uploaded) {
        isUploaded = uploaded;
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
