package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Element of the top-level array of the lead_listing reply: isSuccess ("false" when nothing was
 * found) and the lead rows under "response".
 */
public class MyworkLeads {
    @SerializedName("isSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("response")
    @Expose
    private List<Datum> response = null;

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<Datum> getResponse() {
        return response;
    }
}
