package com.draterio.smart_crms.model.regularization.MyTeamRegularizationDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of regularizationDetails: status "1" with the action history under "data" and the
 * request's type label; otherwise found_status holds the text to show.
 */
public class MyTeamRegularizationDetail {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("found_status")
    @Expose
    private String foundStatus;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public String getFoundStatus() {
        return foundStatus;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Datum> getData() {
        return data;
    }
}
