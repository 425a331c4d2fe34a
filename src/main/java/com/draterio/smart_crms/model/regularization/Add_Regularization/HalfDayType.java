/*
 * Mutable pair of a half-day label and its code. The constructor sets both, setters replace
 * either, and no value is checked or normalized.
 */
package com.draterio.smart_crms.model.regularization.Add_Regularization;

public class HalfDayType {

       private String halfDayType,halfDayCode;

    public HalfDayType(String halfDayType, String halfDayCode) {
        this.halfDayType = halfDayType;
        this.halfDayCode = halfDayCode;
    }

    public String getHalfDayType() {
        return halfDayType;
    }

    public void setHalfDayType(String halfDayType) {
        this.halfDayType = halfDayType;
    }

    public String getHalfDayCode() {
        return halfDayCode;
    }

    public void setHalfDayCode(String halfDayCode) {
        this.halfDayCode = halfDayCode;
    }
}
