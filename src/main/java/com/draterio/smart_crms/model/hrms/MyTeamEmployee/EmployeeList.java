/*
 * Wraps a JSON reply made of a status string, a mat_key value and an employeeList array. Gson
 * turns each array element into an EmployeeData, and callers read the parsed reply through the
 * getters.
 */
package com.draterio.smart_crms.model.hrms.MyTeamEmployee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmployeeList {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Both status and matKey stay as raw Strings, and this class does no checking of their
     * contents.
     */
    @SerializedName(value = "mat_key")
    @Expose
    private String matKey;

    public String getMatKey() {
        return matKey;
    }

    public void setMatKey(String matKey) {
        this.matKey = matKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Starts as null and stays null when the JSON has no employeeList key, so callers should check
     * for null before looping. An empty JSON array gives an empty list instead.
     */
    @SerializedName("employeeList")
    @Expose
   private ArrayList<EmployeeData>employeeList = null;

    public ArrayList<EmployeeData> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(ArrayList<EmployeeData> employeeList) {
        this.employeeList = employeeList;
    }



}
