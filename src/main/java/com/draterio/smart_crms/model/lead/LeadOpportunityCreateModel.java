package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply element of createOpportunityReference. The JSON "isSuccess" text ("True" on success)
 * is read through getSuccess.
 */
public class LeadOpportunityCreateModel {
    @SerializedName("isSuccess")
    @Expose
    private String success;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
