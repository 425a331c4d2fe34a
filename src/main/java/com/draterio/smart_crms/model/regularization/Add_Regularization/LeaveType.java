package com.draterio.smart_crms.model.regularization.Add_Regularization;

/**
 * A duration choice of the regularization search: label and the code sent to the server.
 */
public class LeaveType {
    private String leaveType;
    private String leaveCode;

    public LeaveType(String leaveType, String leaveCode) {
        this.leaveType = leaveType;
        this.leaveCode = leaveCode;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getLeaveCode() {
        return leaveCode;
    }
}
