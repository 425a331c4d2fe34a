/*
 * Gson model for a mileage response: "emp_login_id" maps to the employee login id and "mileage" to
 * the list of Mileage entries, which stays null when that key is absent.
 */
package com.draterio.smart_crms.adapters.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.draterio.smart_crms.model.tracking.Mileage;

import java.util.List;

public class MilageList {
    @SerializedName("emp_login_id")
    @Expose
    private String empLoginId;
    @SerializedName("mileage")
    @Expose
    private List<Mileage> mileage = null;

    public String getEmpLoginId() {
        return empLoginId;
    }

    public void setEmpLoginId(String empLoginId) {
        this.empLoginId = empLoginId;
    }

    public List<Mileage> getMileage() {
        return mileage;
    }

    public void setMileage(List<Mileage> mileage) {
        this.mileage = mileage;
    }

}
