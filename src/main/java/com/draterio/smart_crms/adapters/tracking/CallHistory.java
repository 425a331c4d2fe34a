package com.draterio.smart_crms.adapters.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.draterio.smart_crms.model.tracking.CallDetail;

import java.util.List;

/**
 * Gson model for a call history response: the login id and its call details, read from "login_id"
 * and "call_details".
 */
public class CallHistory {

    @SerializedName("login_id")
    @Expose
    private String loginId; //Login id from the database of a particular user whose Call history is to be fetched
    /**
     * Stays null when the response has no "call_details" key, so check it before iterating.
     */
    @SerializedName("call_details")
    @Expose
    private List<CallDetail> callDetails = null; //Model for Call details of User

    //Getter for login id of User
    public String getLoginId() {
        return loginId;
    }

    //Setter for login id of User
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    //Getter for call Details
    public List<CallDetail> getCallDetails() {
        return callDetails;
    }

    //Setter for call Details
    public void setCallDetails(List<CallDetail> callDetails) {
        this.callDetails = callDetails;
    }

}
