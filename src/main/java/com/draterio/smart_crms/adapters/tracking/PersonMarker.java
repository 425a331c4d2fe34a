/*
 * Map cluster item for one employee: getPosition gives the clustering library the marker's
 * location, and the fields carry what is drawn for it, such as name, address, picture, time,
 * accuracy, battery level, battery and network icons, and a color. Only the position and the
 * address can change after construction, through their setters.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class PersonMarker implements ClusterItem {
    private LatLng latLng;

    public  final String name;
    public  String address;
    public  final String accuracay,Emp_id;
    public  final String time,battery_level;
    public  final Drawable profile_Pictures;
    public  final int battery_pic;
    public  final int network_pic;
     public  final     int color;
    /**
     * Every argument is stored as given, with no null checks or copies.
     */
    public PersonMarker(LatLng latLng, String name, String address, Drawable profile_Pictures, String time, String accuracay, String Emp_id, String battery_level, int battery_pic, int network_pic, int color) {
        this.latLng = latLng;
        this.name = name;
        this.Emp_id = Emp_id;
        this.address = address;
        this.profile_Pictures = profile_Pictures;
        this.accuracay = accuracay;
        this.time = time;
        this.battery_level=battery_level;
        this.battery_pic=battery_pic;
        this.network_pic=network_pic;
        this.color=color;
    }


    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public String getTitle() {
        // No title or snippet is supplied by the item; the name and other text are read from its
        // fields.
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
    public String getBatteryleve()
    {
        return battery_level;
    }
    public int getSignalpic()
    {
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

    public void setAddress(String address) {
        this.address = address;
    }

}
