/*
 * Represents one tracked user both as a Gson model and as a Google Maps cluster item. Server
 * values such as login id, coordinates, battery, signal, timestamps and status arrive as strings,
 * alongside display fields (timeString, color, icons, profile picture) that are set through
 * setters. The clustering library calls getPosition, which turns the lat and lon strings into a
 * LatLng on every call.
 */
package com.draterio.smart_crms.model.tracking;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

public class TrackingUser implements ClusterItem {
    @SerializedName("login_id")
    private String loginId;
    private String name;
    private String lat;
    private String lon;
    private String address;
    private String accuracy;
    @SerializedName("battery_level")
    private String batteryStrength;
    @SerializedName("signal_strength")
    private String signalStrength;
    private String image;
    @SerializedName("insert_on")
    private String insertOn;
    @SerializedName("current_time")
    private String currentTime;
    private String timeString;
    @SerializedName("user_status")
    private String userStatus;
    /**
     * color, signalIcon and batteryIcon are plain ints that stay 0 until a setter assigns them.
     */
    private int color, signalIcon, batteryIcon;
    private Drawable profilePic;

    @SerializedName("image_upload_time")
    private String imageUploadTime;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * getLng/setLng and getLon/setLon read and write the same lon field, so either pair gives the
     * same value.
     */
    public String getLng() {
        return lon;
    }

    public void setLng(String lng) {
        this.lon = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getBatteryStrength() {
        return batteryStrength;
    }

    public void setBatteryStrength(String batteryStrength) {
        this.batteryStrength = batteryStrength;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInsertOn() {
        return insertOn;
    }

    public void setInsertOn(String insertOn) {
        this.insertOn = insertOn;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getImageUploadTime() {
        return imageUploadTime;
    }

    public void setImageUploadTime(String imageUploadTime) {
        this.imageUploadTime = imageUploadTime;
    }

    /**
     * Parses on every call, so lat "12.97" and lon "77.59" give LatLng(12.97, 77.59). A null
     * string throws NullPointerException and non-numeric text throws NumberFormatException, so a
     * user with missing coordinates must not reach the cluster manager. LatLng itself clamps
     * latitude to [-90, 90] and wraps longitude into [-180, 180).
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    /**
     * Null title and snippet give the cluster renderer no marker text.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    public int getSignalIcon() {
        return signalIcon;
    }

    public void setSignalIcon(int signalIcon) {
        this.signalIcon = signalIcon;
    }

    public int getBatteryIcon() {
        return batteryIcon;
    }

    public void setBatteryIcon(int batteryIcon) {
        this.batteryIcon = batteryIcon;
    }

    public Drawable getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(Drawable profilePic) {
        this.profilePic = profilePic;
    }
}
