/*
 * Describes one tracked user for map clustering. Gson fills identity, coordinates, battery,
 * signal, image and time fields from keys such as login_id, lat and lon, while timeString, color,
 * the icon ids and the profile Drawable are display values that callers set. As a ClusterItem it
 * gives the clustering library a LatLng parsed from the two coordinate strings and returns no
 * title or snippet. address and accuracy have no serialized name, so under Gson's default naming
 * they match keys equal to their field names.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

public class TrackingUser implements ClusterItem {

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    @SerializedName("login_id")
    private String loginId;
    @SerializedName("name")
    private String name;
    @SerializedName("lat")
    private String lat;
    /**
     * The JSON key and field are lon while the accessors below are named Lng.
     */
    @SerializedName("lon")
    private String lon;
    private String address;
    private String accuracy;
    @SerializedName("battery_level")
    private String batteryStrength;
    @SerializedName("signal_strength")
    private String signalStrength;
    @SerializedName("image")
    private String image;
    @SerializedName("insert_on")
    private String insertOn;
    @SerializedName("current_time")
    private String currentTime;
    @SerializedName("image_upload_time")
    private String imageUploadTime;
    private String timeString;
    /**
     * color, signalIcon, batteryIcon and profilePic hold display state beside the parsed data;
     * nothing in this class derives them from the parsed fields.
     */
    private int color;

    private int signalIcon;
    private int batteryIcon;
    private Drawable profilePic;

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

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getImageUploadTime() {
        return imageUploadTime;
    }

    public void setImageUploadTime(String imageUploadTime) {
        this.imageUploadTime = imageUploadTime;
    }

    @Override
    public LatLng getPosition() {
        // Parses both strings on every call: a null coordinate throws NullPointerException and
        // non-numeric text throws NumberFormatException, so lat and lon must be set before the
        // clustering library asks for the position. Example: lat 12.97 and lon 77.59 give
        // LatLng(12.97, 77.59); LatLng clamps latitude to -90..90 and wraps longitude into
        // -180..180.
        return new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
    }

    @Override
    public String getTitle() {
        // Title and snippet are null for every user, so no marker text comes from this item.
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
