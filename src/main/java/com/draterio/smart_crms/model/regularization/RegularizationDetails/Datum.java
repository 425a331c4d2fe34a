package com.draterio.smart_crms.model.regularization.RegularizationDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One action in the history of a regularization request (regularizationDetails reply): the fields
 * the division screen reads, and the action's status.
 */
public class Datum extends com.draterio.smart_crms.model.regularization.DivisonRegularizationDetails.Datum {
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
