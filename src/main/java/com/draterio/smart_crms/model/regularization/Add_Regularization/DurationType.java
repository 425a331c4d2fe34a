/*
 * Mutable pair of a duration label and its code, set together by the constructor and replaceable
 * by setters. Both are plain strings with no checks, so null passes through.
 */
package com.draterio.smart_crms.model.regularization.Add_Regularization;

public class DurationType {

    private String durationType,durationCode;

    public DurationType(String durationType, String durationCode) {
        this.durationType = durationType;
        this.durationCode = durationCode;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getDurationCode() {
        return durationCode;
    }

    public void setDurationCode(String durationCode) {
        this.durationCode = durationCode;
    }
}
