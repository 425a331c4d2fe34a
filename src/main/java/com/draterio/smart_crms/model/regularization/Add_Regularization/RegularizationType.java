/*
 * Mutable pair of a regularization label and its code. The constructor takes the label first and
 * the code second, so swapping the arguments at a call site silently swaps the two values.
 */
package com.draterio.smart_crms.model.regularization.Add_Regularization;

public class RegularizationType {

    private String regularizationType,regularizationCode;

    public RegularizationType(String regularizationType, String regularizationCode) {
        this.regularizationType = regularizationType;
        this.regularizationCode = regularizationCode;
    }

    public String getRegularizationType() {
        return regularizationType;
    }

    public void setRegularizationType(String regularizationType) {
        this.regularizationType = regularizationType;
    }

    public String getRegularizationCode() {
        return regularizationCode;
    }

    public void setRegularizationCode(String regularizationCode) {
        this.regularizationCode = regularizationCode;
    }
}
