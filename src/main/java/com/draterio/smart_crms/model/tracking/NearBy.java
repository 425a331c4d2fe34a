/*
 * A nearby user's place as Gson reads it: coordinates, user name, location types, place and image
 * URL, all as strings. It implements the map clustering library's ClusterItem, so a cluster
 * manager can group these items by the position that getPosition builds from the two coordinate
 * strings. Unlike most of the answer models here, it has setters, so callers can change any field
 * after parsing.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

public class NearBy implements ClusterItem {

    /**
     * Latitude and longitude are kept as text; getPosition is the only place in this class that
     * turns them into numbers.
     */
    @SerializedName("location_lat")
    @Expose
    private String locationLat;
    @SerializedName("location_long")
    @Expose
    private String locationLong;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("location_type")
    @Expose
    private String locationType;
    @SerializedName("location_address_type")
    @Expose
    private String locationAddressType;
    @SerializedName("location_place")
    @Expose
    private String locationPlace;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLong() {
        return locationLong;
    }

    public void setLocationLong(String locationLong) {
        this.locationLong = locationLong;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLocationAddressType() {
        return locationAddressType;
    }

    public void setLocationAddressType(String locationAddressType) {
        this.locationAddressType = locationAddressType;
    }

    public String getLocationPlace() {
        return locationPlace;
    }

    public void setLocationPlace(String locationPlace) {
        this.locationPlace = locationPlace;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public LatLng getPosition() {
        // Parses both strings on every call. A null value throws NullPointerException and
        // non-numeric text throws NumberFormatException, so every item given to a cluster manager
        // needs both coordinates set. For example, "12.97" and "77.59" give LatLng(12.97, 77.59).
        return new LatLng(Double.parseDouble(locationLat), Double.parseDouble(locationLong));
    }

    @Override
    public String getTitle() {
        // No title or snippet is supplied, so the item carries only its position.
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
