/*
 * Holds the approval status text that Gson reads from the "approval_status" key; the getter name
 * keeps that snake_case spelling.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentApprovalModel {

    @SerializedName("approval_status")
    @Expose
    private String approvalStatus;

    public String getApproval_status() {
        return approvalStatus;
    }
}
