/*
 * Holds one regular-billing record as eight strings: company name, service number, customer code,
 * glCode, payment status, last billing period, billing cycle and billing date. Gson maps each
 * field from the JSON key named in its @SerializedName. Values are set in the eight-argument
 * constructor or later through setters, and the getters return them unchanged with no parsing or
 * checks.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegularBillingDataModel implements Serializable {


    @SerializedName("company_name")
    private String companyName;


    @SerializedName("service_no")
    private String serviceNo;

    /**
     * This model reads the key "cust_code", while NewOrderDataModel reads "cus_code"; each must
     * match the JSON's exact spelling, or the field stays null.
     */
    @SerializedName("cust_code")
    private String custCode;

    @SerializedName("gl_code")
    private String glCode;

    @SerializedName("payment_status")
    private String paymentStatus;

    @SerializedName("last_billing_period")
    private String lastBillingPeriod;

    @SerializedName("billing_cycle")
    private String billingCycle;

    @SerializedName("billing_date")
    private String billingDate;


    public RegularBillingDataModel(String companyName, String serviceNo, String custCode, String glCode, String paymentStatus, String lastBillingPeriod, String billingCycle, String billingDate) {
        this.companyName = companyName;
        this.serviceNo = serviceNo;
        this.custCode = custCode;
        this.glCode = glCode;
        this.paymentStatus = paymentStatus;
        this.lastBillingPeriod = lastBillingPeriod;
        this.billingCycle = billingCycle;
        this.billingDate = billingDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getGlCode() {
        return glCode;
    }

    public void setGlCode(String glCode) {
        this.glCode = glCode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getLastBillingPeriod() {
        return lastBillingPeriod;
    }

    public void setLastBillingPeriod(String lastBillingPeriod) {
        this.lastBillingPeriod = lastBillingPeriod;
    }

    public String getBillingCycle() {
        return billingCycle;
    }

    public void setBillingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }
}
