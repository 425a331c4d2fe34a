/*
 * One employee row of a TrackingModal answer: name, last address, insert time, recent login
 * minutes, image, active flag, employee status and login id, each kept as a String exactly as
 * sent.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackingList {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("insert_on")
    @Expose
    private String insertOn;
    /**
     * recent_login_min and active are text as well. A caller comparing them must parse them or
     * compare strings, and a missing key gives null.
     */
    @SerializedName("recent_login_min")
    @Expose
    private String recentLoginMin;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("emp_status")
    @Expose
    private String emp_status;
    @SerializedName("login_id")
    @Expose
    private String loginId;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getInsertOn() {
        return insertOn;
    }

    public String getRecentLoginMin() {
        return recentLoginMin;
    }

    public String getImage() {
        return image;
    }

    public String getActive() {
        return active;
    }

    public String getEmp_status() {
        return emp_status;
    }

    public String getLoginId() {
        return loginId;
    }
}
