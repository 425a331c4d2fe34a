/*
 * Holds three strings under the JSON keys DAR_TRACKER, OMS and BMS.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Three {
    /**
     * The field dAR and its getDAR accessor bind to the longer key DAR_TRACKER, so the key cannot
     * be inferred from the names.
     */
    @SerializedName("DAR_TRACKER")
    @Expose
    private String dAR;
    @SerializedName("OMS")
    @Expose
    private String oMS;
    @SerializedName("BMS")
    @Expose
    private String bMS;

    public String getDAR() {
        return dAR;
    }

    public void setDAR(String dAR) {
        this.dAR = dAR;
    }

    public String getOMS() {
        return oMS;
    }

    public void setOMS(String oMS) {
        this.oMS = oMS;
    }

    public String getBMS() {
        return bMS;
    }

    public void setBMS(String bMS) {
        this.bMS = bMS;
    }

}
