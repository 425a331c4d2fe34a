/*
 * Binds the attendance category reply; status is a string, so compare it as text, and data stays
 * null when the reply lacks that key.
 */
package com.draterio.smart_crms.model.regularization.AttendanceCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of attendance_category: status "1" and the category list under "data".
 */
public class AttendanceCategory {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public ArrayList<Datum> getData() {
        return data;
    }
}
