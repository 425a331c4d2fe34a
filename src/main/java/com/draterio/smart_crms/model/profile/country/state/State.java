/*
 * Gson-mapped reply shaped like Country but for states. It holds a status string, a List of
 * StateDatum entries under stateData, and a string under mat_key.
 */
package com.draterio.smart_crms.model.profile.country.state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class State {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when stateData is absent from the JSON, so getStateData can return null rather
     * than an empty list.
     */
    @SerializedName("stateData")
    @Expose
    private List<StateDatum> stateData = null;
    @SerializedName("mat_key")
    @Expose
    private String matKey;

    public List<StateDatum> getStateData() {
        return stateData;
    }

    public void setStateData(List<StateDatum> stateData) {
        this.stateData = stateData;
    }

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

}
