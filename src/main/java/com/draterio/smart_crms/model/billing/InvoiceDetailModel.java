/*
 * An invoice row that InvoiceModel's data list is bound to: Gson reads the same invoice keys into
 * camel-case String fields, and setters allow edits afterwards. The constructor with eleven
 * arguments builds one by hand, and Serializable lets it travel in an Intent or Bundle.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceDetailModel implements Serializable{
    /**
     * Package-private fields; code in the same package can change them without going through the
     * setters.
     */
    @SerializedName("inv_no")
    String invoiceNo;
    @SerializedName("inv_date")
    String invDate;
    @SerializedName("contact_person")
    String contactPerson;
    @SerializedName("crm2")
    String crm2;
    /**
     * due_date and update_due_date are separate keys, each kept as raw text with no date parsing.
     */
    @SerializedName("due_date")
    String dueDate;
    /**
     * amount and balance come from different keys and are not reconciled here; both stay as text.
     */
    @SerializedName("amount")
    String amount;
    @SerializedName("currency_code")
    String currencyCode;
    @SerializedName("update_due_date")
    String updateDueDate;
    @SerializedName("collection_remark")
    String collectionRemark;
    /**
     * Raw inv_status text; this class gives its values no meaning.
     */
    @SerializedName("inv_status")
    String invStatus;
    /**
     * A key missing from the JSON leaves its field null, so any getter here can return null.
     */
    @SerializedName("balance")
    String balance;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * Lower-case accessor pair for the crm2 key.
     */
    public String getcrm2() {
        return crm2;
    }

    public void setcrm2(String crm2) {
        this.crm2 = crm2;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getInvDate() {
        return invDate;
    }

    public void setInvDate(String invDate) {
        this.invDate = invDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getInvStatus() {
        return invStatus;
    }

    public void setInvStatus(String invStatus) {
        this.invStatus = invStatus;
    }

    public String getUpdateDueDate() {
        return updateDueDate;
    }

    public void setUpdateDueDate(String updateDueDate) {
        this.updateDueDate = updateDueDate;
    }

    public String getCollectionRemark() {
        return collectionRemark;
    }

    public void setCollectionRemark(String collectionRemark) {
        this.collectionRemark = collectionRemark;
    }
    /**
     * Eleven String parameters bound only by position: swapping dueDate and updateDueDate, for
     * instance, compiles without error and stores each in the other's field, so callers must keep
     * this exact order.
     */
    public InvoiceDetailModel(String invoiceNo, String invDate, String contactPerson, String crm2, String dueDate,
                              String amount, String currencyCode, String updateDueDate, String collectionRemark, String invStatus, String balance) {
        this.invoiceNo = invoiceNo;
        this.invDate = invDate;
        this.contactPerson = contactPerson;
        this.crm2 = crm2;
        this.dueDate = dueDate;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.updateDueDate = updateDueDate;
        this.collectionRemark = collectionRemark;
        this.invStatus = invStatus;
        this.balance = balance;
    }
}
