package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply element of the opportunity list and search calls: isSuccess "true" with the rows under
 * "Response", otherwise a Message to show.
 */
public class OpportunityListModel {
    @SerializedName("isSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Response")
    @Expose
    private List<Response> response = null;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<Response> getResponse() {
        return response;
    }
}
