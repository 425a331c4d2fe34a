package com.draterio.smart_crms.model.regularization.MyTeamRegularizationDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One action in the history of a regularization request (regularizationDetails reply): the fields
 * of the own-request screen, and the employee's id.
 */
public class Datum extends com.draterio.smart_crms.model.regularization.RegularizationDetails.Datum {
    @SerializedName("emp_id")
    @Expose
    private String empId;

    public String getEmpId() {
        return empId;
    }
}
