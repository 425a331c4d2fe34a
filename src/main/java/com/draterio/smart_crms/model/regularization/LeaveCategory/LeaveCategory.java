/*
 * Binds the leave name reply; compare status as the text "1", and check data for null, since a
 * missing key leaves it unset.
 */
package com.draterio.smart_crms.model.regularization.LeaveCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of leave_name_list: status "1" and the leave names under "data".
 */
public class LeaveCategory {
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
