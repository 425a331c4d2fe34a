package com.draterio.smart_crms.model.hrms.UserRightPermission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of grouprights: the group right ids granted to the user, as strings, plus the user's name
 * and designation for the drawer header.
 */
public class UserRightPermission {
    @Expose
    @SerializedName("data")
    private ArrayList<String> data = null;
    @Expose
    @SerializedName("employee")
    private String employee;
    @Expose
    @SerializedName("designation")
    private String designation;

    public ArrayList<String> getData() {
        return data;
    }

    public String getEmployee() {
        return employee;
    }

    public String getDesignation() {
        return designation;
    }
}
