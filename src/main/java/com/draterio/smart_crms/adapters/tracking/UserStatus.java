/*
 * Carries per-status values for users, which Gson reads from the active, inactive, idel, traveling
 * and movement keys and keeps as strings; the class has only getters and setters.
 */
package com.draterio.smart_crms.adapters.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStatus {
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("inactive")
    @Expose
    private String inactive;
    @SerializedName("idel")
    @Expose
    private String idel;
    @SerializedName("traveling")
    @Expose
    private String traveling;
    @SerializedName("movement")
    @Expose
    private String movement;

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getInactive() {
        return inactive;
    }

    public void setInactive(String inactive) {
        this.inactive = inactive;
    }

    public String getIdel() {
        return idel;
    }

    public void setIdel(String idel) {
        this.idel = idel;
    }

    public String getTraveling() {
        return traveling;
    }

    public void setTraveling(String traveling) {
        this.traveling = traveling;
    }

    public String getMovement() {
        return movement;
    }

    public void setMovement(String movement) {
        this.movement = movement;
    }
}
