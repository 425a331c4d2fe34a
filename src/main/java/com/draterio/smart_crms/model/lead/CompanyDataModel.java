package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply element of customer_info: isSuccess "true" with the customer under "Response".
 */
public class CompanyDataModel {
    @SerializedName("isSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("Response")
    @Expose
    private CompanyData response;

    public String getIsSuccess() {
        return isSuccess;
    }

    public CompanyData getResponse() {
        return response;
    }
}
