/*
 * Wraps a JSON reply of status, mat_key and an employeeList array, with Gson parsing each element
 * into a ProcessEmployeeData. Apart from the element type, its key names and layout match
 * EmployeeList.
 */
package com.draterio.smart_crms.model.hrms.ProcessEmployeeList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProcessEmployeeList {
    @SerializedName("status")
    @Expose
    private String status;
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
     * Stays null if the reply has no employeeList key, and becomes an empty list for an empty
     * array. Callers must handle both cases before iterating.
     */
    @SerializedName("employeeList")
    @Expose
   private ArrayList<ProcessEmployeeData>employeeList = null;

    public ArrayList<ProcessEmployeeData> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(ArrayList<ProcessEmployeeData> employeeList) {
        this.employeeList = employeeList;
    }



}
