/*
 * Carries five status values that Gson reads from the object under "data" in SearchUserStatus,
 * each kept as a string under the keys active, inactive, idel, traveling and movement.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStatus {

    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("inactive")
    @Expose
    private String inactive;
    /**
     * The key is "idel", and Gson matches it exactly; the getter and setter keep that spelling.
     */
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

    /**
     * The parameter is named travling but its value is stored in traveling; only the parameter
     * name differs.
     */
    public void setTraveling(String travling) {
        this.traveling = travling;
    }

    public String getMovement() {
        return movement;
    }

    public void setMovement(String movement) {
        this.movement = movement;
    }

}
