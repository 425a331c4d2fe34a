/*
 * Wraps the list that Gson decodes from the JSON key state.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateResponse {

    @SerializedName("state")
    @Expose
    private List<StateList> state = null;

    public List<StateList> getState() {
        return state;
    }

    /**
     * setCity writes the state field, so it replaces the list that getState returns.
     */
    public void setCity(List<StateList> city) {
        this.state = city;
    }

}
