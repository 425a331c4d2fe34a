/*
 * Binds one leave entry's "leave_id" and "leave_name", both strings; an id sent as a JSON number
 * is read as its text.
 */
package com.draterio.smart_crms.model.regularization.LeaveCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One leave name of the leave_name_list lookup.
 */
public class Datum {
    @SerializedName("leave_id")
    @Expose
    private String leaveId;
    @SerializedName("leave_name")
    @Expose
    private String leaveName;

    public String getLeaveId() {
        return leaveId;
    }

    public String getLeaveName() {
        return leaveName;
    }
}
