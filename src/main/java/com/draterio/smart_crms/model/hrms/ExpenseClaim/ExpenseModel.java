/*
 * Holds one expense claim record as parsed by Gson: claim id and name, added and payment dates,
 * total amount, description, employee name, and status codes with their display texts, all kept as
 * strings. It implements Serializable so a record can be passed whole, for example inside an
 * Android Bundle. The class has only getters and setters and does no conversion.
 */
package com.draterio.smart_crms.model.hrms.ExpenseClaim;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape, and adding or
 * removing fields changes it.
 */
public class ExpenseModel implements Serializable {

    /**
     * This JSON key is camel case, while the others use underscores. A response must spell it
     * exactly "foundStatus" for Gson to fill it.
     */
    @Expose
    @SerializedName("foundStatus")
    private String foundStatus;
    /**
     * Dates stay in whatever string form the JSON supplies; nothing here parses them.
     */
    @Expose
    @SerializedName("added_date")
    private String added_date;
    @Expose
    @SerializedName("claim_id")
    private String claim_id;
    @Expose
    @SerializedName("claim_name")
    private String claim_name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("payment_date")
    private String payment_date;
    /**
     * The status code and its status_text, like payment_status and payment_status_text, are stored
     * side by side, and neither is derived from the other.
     */
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Kept as a string, so the amount is not parsed, summed or formatted here; callers that do
     * arithmetic must convert it first.
     */
    @Expose
    @SerializedName("total_amount")
    private String total_amount;
    @Expose
    @SerializedName("payment_status")
    private String payment_status;
    @Expose
    @SerializedName("emp_name")
    private String emp_name;

    @Expose
    @SerializedName("payment_status_text")
    private String payment_status_text;

    @Expose
    @SerializedName("status_text")
    private String status_text;


    public String getFoundStatus() {
        return foundStatus;
    }

    public void setFoundStatus(String foundStatus) {
        this.foundStatus = foundStatus;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public String getClaim_id() {
        return claim_id;
    }

    public void setClaim_id(String claim_id) {
        this.claim_id = claim_id;
    }

    public String getClaim_name() {
        return claim_name;
    }

    public void setClaim_name(String claim_name) {
        this.claim_name = claim_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getPayment_status_text() {
        return payment_status_text;
    }

    public void setPayment_status_text(String payment_status_text) {
        this.payment_status_text = payment_status_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
