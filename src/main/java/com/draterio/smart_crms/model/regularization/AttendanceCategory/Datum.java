/*
 * Binds one category's "id" and "name", both strings; missing keys leave null, and Gson skips any
 * extra keys.
 */
package com.draterio.smart_crms.model.regularization.AttendanceCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendance category of the attendance_category lookup.
 */
public class Datum {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
