/*
 * Holds the single string under the JSON key HRMS, read and replaced through getHRMS and setHRMS.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Seven {
    @SerializedName("HRMS")
    @Expose
    private String hRMS;

    public String getHRMS() {
        return hRMS;
    }

    public void setHRMS(String hRMS) {
        this.hRMS = hRMS;
    }

}
