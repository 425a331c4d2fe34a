package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parses a company lookup reply made of an isSuccess flag, a Message text, a Response array of
 * CompanyListModel rows and a mat_key value. Gson matches keys by exact case, so only "Message"
 * and "Response" with capital letters fill those fields.
 */
public class ExistingCompanyResponse {
    /**
     * The flag is a String, not a boolean, so callers have to compare its text.
     */
    @SerializedName("isSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null until Gson fills it, and still null if the Response key is absent.
     */
    @SerializedName("Response")
    @Expose
    private List<CompanyListModel> Response = null;
    @SerializedName("mat_key")
    @Expose
    private String matKey;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CompanyListModel> getResponse() {
        return Response;
    }

    public void setResponse(List<CompanyListModel> response) {
        Response = response;
    }

    public String getMatKey() {
        return matKey;
    }

    public void setMatKey(String matKey) {
        this.matKey = matKey;
    }
}
