package com.draterio.smart_crms.model.regularization.myteam_regularization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of regulaization_list for the team's regularization requests:
 * status "1" with the rows under "data"; otherwise found_status holds the text to show.
 */
public class MyTeamRegularization {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("found_status")
    @Expose
    private String foundStatus;
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public String getFoundStatus() {
        return foundStatus;
    }

    public ArrayList<Datum> getData() {
        return data;
    }
}
