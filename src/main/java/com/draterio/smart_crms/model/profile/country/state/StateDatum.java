/*
 * Binds a state's "state_id" and "state_name" as strings; a numeric id in the JSON is read as its
 * text, and a missing key leaves null.
 */
package com.draterio.smart_crms.model.profile.country.state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of "stateData" in the state list reply.
 */
public class StateDatum {
    @SerializedName("state_id")
    @Expose
    private String stateId;
    @SerializedName("state_name")
    @Expose
    private String stateName;

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
