/*
 * Holds the same per-user tracking data as a plain Gson model that does not implement ClusterItem
 * but still offers getPosition for code that needs a LatLng. Fields from the server carry
 * @SerializedName and @Expose. timeString, color, signalIcon and batteryIcon lack @Expose, so a
 * Gson instance built with excludeFieldsWithoutExposeAnnotation neither reads nor writes them.
 */
package com.draterio.smart_crms.model.tracking;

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
     * The JSON key "lon" is read into a field named lng, so getLng returns the server's "lon"
     * value.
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
    /**
     * battery_level and signal_strength stay strings; turning them into the int icon values
     * happens outside this class through setSignalIcon and setBatteryIcon.
     */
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
    private String timeString;
    /**
     * The value under "user_status" is kept as a raw string; this class checks it against no set
     * of allowed values.
     */
    @SerializedName("user_status")
    @Expose
    private String user_status;
    /**
     * Display ints that default to 0 until set.
     */
    private int color, signalIcon, batteryIcon;
    /** Not part of the answer: transient, so Gson does not try to read a Drawable from it. */
    private transient Drawable profilePic;

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    /**
     * Declared after the status accessors but mapped like the other fields, since Gson does not
     * depend on declaration order.
     */
    @SerializedName("image_upload_time")
    @Expose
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


    /**
     * This is not an override, because the class implements no interface. It parses on each call,
     * so "28.61" and "77.20" give LatLng(28.61, 77.20), while a null or non-numeric lat or lng
     * throws NullPointerException or NumberFormatException.
     */
    public LatLng getPosition() {
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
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
