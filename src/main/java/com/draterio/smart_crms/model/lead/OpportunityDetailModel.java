package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply element of function_opportunity_details: isSuccess "True" with the record under
 * "Response".
 */
public class OpportunityDetailModel {
    @SerializedName("isSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("Response")
    @Expose
    private Response response;

    public String getIsSuccess() {
        return isSuccess;
    }

    public Response getResponse() {
        return response;
    }
}
