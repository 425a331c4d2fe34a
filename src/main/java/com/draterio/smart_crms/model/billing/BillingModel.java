/*
 * Top-level billing response: Gson fills a payment_data list, a service_data list of
 * BillingDetailModel rows and an integer error_code.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BillingModel {
    /**
     * Either list stays null, not empty, when its key is missing from the response.
     */
    @SerializedName("payment_data")
    private ArrayList<PaymentDataModel> paymentDataModelArrayList;
    @SerializedName("service_data")
    private ArrayList<BillingDetailModel> billingDetailModels;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * A primitive int, so a missing error_code reads as 0 rather than null; it is package-private,
     * so code in the same package can write it directly without the setter.
     */
    @SerializedName("error_code")
    int error_code;

    public ArrayList<BillingDetailModel> getBillingDetailModels() {
        return billingDetailModels;
    }

    public void setBillingDetailModels(ArrayList<BillingDetailModel> billingDetailModels) {
        this.billingDetailModels = billingDetailModels;
    }

    public ArrayList<PaymentDataModel> getPaymentDataModelArrayList() {
        return paymentDataModelArrayList;
    }

    public void setPaymentDataModelArrayList(ArrayList<PaymentDataModel> paymentDataModelArrayList) {
        this.paymentDataModelArrayList = paymentDataModelArrayList;
    }
}
