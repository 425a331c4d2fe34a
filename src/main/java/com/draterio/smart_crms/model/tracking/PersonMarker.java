/*
 * Describes one employee's pin for a Google Maps marker cluster. The clustering library reads
 * getPosition to place and group it, while the other fields carry display data such as name,
 * battery and network icons, time and colour. Only position and address can change after
 * construction; every other field is final.
 */
package com.draterio.smart_crms.model.tracking;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class PersonMarker implements ClusterItem {

    public String address;
    public final String name;
    public final int network_pic;
    public final String Emp_id;
    private LatLng latLng;
    public final String battery_level;
    public final int battery_pic;
    public final String time;
    public final Drawable profile_Pictures;
    public final String accuracay;
    public final int color;

    /**
     * Arguments are stored by name, not in field order, and the adjacent String parameters (time,
     * accuracay, Emp_id, battery_level) mean swapped arguments still compile, so callers must
     * follow this exact sequence.
     */
    public PersonMarker(LatLng latLng, String name, String address, Drawable profile_Pictures, String time, String accuracay, String Emp_id, String battery_level, int battery_pic, int network_pic, int color) {
        this.latLng = latLng;
        this.name = name;
        this.Emp_id = Emp_id;
        this.address = address;
        this.profile_Pictures = profile_Pictures;
        this.accuracay = accuracay;
        this.time = time;
        this.battery_level = battery_level;
        this.battery_pic = battery_pic;
        this.network_pic = network_pic;
        this.color = color;
    }


    @Override
    public LatLng getPosition() {
        return latLng;
    }

    /**
     * Returning null for title and snippet gives the cluster renderer no text for this marker.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }


    public String getBatteryleve() {
        return battery_level;
    }


    public int getSignalpic() {
        return network_pic;
    }

    public String getname() {
        return name;
    }

    public String getEmp_ID() {
        return Emp_id;
    }

    public void setPosition(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getaddress() {
        return address;
    }

    public void setAddress(String address1) {
        address = address1;
    }
}
