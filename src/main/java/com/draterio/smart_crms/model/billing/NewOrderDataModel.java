/*
 * Holds one new-order billing row as seven strings that Gson maps to and from the JSON keys in
 * each @SerializedName, for example "company_name", "crm" and "cus_code". Values go in through the
 * constructor or the setters and come back unchanged from the getters, so dates and statuses stay
 * as the raw text received.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no no-argument constructor, so Gson creates instances without running this constructor,
 * and any key missing from the JSON leaves its field null. Serializable is implemented with no
 * declared serialVersionUID, so the JVM works one out from the class shape, and changing the
 * fields makes earlier serialized copies unreadable.
 */
public class NewOrderDataModel implements Serializable {



    @SerializedName("company_name")
    @Expose
    private String companyName;
    /**
     * The key "crm" fills crm2, which getcrm2 and getCrm2 both read and setcrm2 and setCrm2 both
     * write, so {"crm":"A"} returns "A" from either getter.
     */
    @SerializedName("crm")
    @Expose
    private String crm2;
    @SerializedName("cus_code")
    @Expose
    private String cusCode;
    @SerializedName("billing_date")
    @Expose
    private String billingDate;
    @SerializedName("billing_cycle")
    @Expose
    private String billingCycle;
    @SerializedName("approval_status")
    @Expose
    private String approvalStatus;
    @SerializedName("customer_id")
    @Expose
    private String customer_id;




    public NewOrderDataModel(String companyName, String crm2, String cusCode, String billingDate, String billingCycle, String approvalStatus, String customer_id) {
        this.companyName = companyName;
        this.crm2 = crm2;
        this.cusCode = cusCode;
        this.billingDate = billingDate;
        this.billingCycle = billingCycle;
        this.approvalStatus = approvalStatus;

        this.customer_id = customer_id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getcrm2() {
        return crm2;
    }

    public void setcrm2(String crm2) {
        this.crm2 = crm2;
    }

    public String getCusCode() {
        return cusCode;
    }

    public void setCusCode(String cusCode) {
        this.cusCode = cusCode;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    public String getBillingCycle() {
        return billingCycle;
    }

    public void setBillingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
    }

    public String getCrm2() {
        return crm2;
    }

    public void setCrm2(String crm2) {
        this.crm2 = crm2;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}
