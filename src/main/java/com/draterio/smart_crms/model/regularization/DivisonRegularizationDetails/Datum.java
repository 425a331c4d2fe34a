/*
 * Base row of a regularization history: remark, status name, action time and actor name.
 * RegularizationDetails.Datum extends it, and the team Datum extends that in turn, so Gson fills
 * these inherited fields in both, and renaming a key here changes all three.
 */
package com.draterio.smart_crms.model.regularization.DivisonRegularizationDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One action in the history of a regularization request (regularizationDetails reply).
 */
public class Datum {
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("status_name")
    @Expose
    private String statusName;
    @SerializedName("action_datetime")
    @Expose
    private String actionDatetime;
    @SerializedName("emp_name")
    @Expose
    private String empName;

    public String getRemark() {
        return remark;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getActionDatetime() {
        return actionDatetime;
    }

    public String getEmpName() {
        return empName;
    }
}
