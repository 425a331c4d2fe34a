package com.draterio.smart_crms.model.regularization.Add_Regularization;

/**
 * A status choice of the regularization search: label and the code sent to the server.
 */
public class StatusType {
    private String statusType;
    private String statusCode;

    public StatusType(String statusType, String statusCode) {
        this.statusType = statusType;
        this.statusCode = statusCode;
    }

    public String getStatusType() {
        return statusType;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
