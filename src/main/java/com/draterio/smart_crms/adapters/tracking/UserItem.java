/*
 * Holds one tracked user as parsed from JSON, with every @Expose field mapped to a key such as
 * login_id, lat, lon or battery_level, and all parsed values, numbers included, kept as strings.
 * timeString, color, signalIcon, batteryIcon and profilePic carry no annotations and hold display
 * values that callers set. getPosition turns the two coordinate strings into a map LatLng on
 * demand. The fields and accessors match TrackingUser, but this class implements no clustering
 * interface and names address and accuracy explicitly.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserItem {
    @SerializedName("login_id")
    @Expose
    private String loginId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("lat")
    @Expose
    private String lat;
    /**
     * The JSON key is lon while the field and accessors use lng.
     */
    @SerializedName("lon")
    @Expose
    private String lng;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("accuracy")
    @Expose
    private String accuracy;
    @SerializedName("battery_level")
    @Expose
    private String batteryStrength;
    @SerializedName("signal_strength")
    @Expose
    private String signalStrength;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("insert_on")
    @Expose
    private String insertOn;
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    @SerializedName("image_upload_time")
    @Expose
    private String imageUploadTime;
    private String timeString;
    private int color;

    private int signalIcon;
    private int batteryIcon;
    private Drawable profilePic;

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

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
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

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getImageUploadTime() {
        return imageUploadTime;
    }

    public void setImageUploadTime(String imageUploadTime) {
        this.imageUploadTime = imageUploadTime;
    }

    public LatLng getPosition() {
        // Parses both strings on every call; a null coordinate throws NullPointerException and
        // non-numeric text throws NumberFormatException. Example: lat 12.97 and lng 77.59 give
        // LatLng(12.97, 77.59).
        return new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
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
