/*
 * Represents one payment entry as strings: receipt number, payment date, cheque issue date, cheque
 * or draft number, pay mode, payment status, branch, amount and bank. Gson maps each field to the
 * JSON key named in its @SerializedName. The class declares no constructor, so Java supplies the
 * default one, and every field stays null until a setter or Gson fills it.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other billing holders here, this class does not implement Serializable. Its fields
 * have package access, so classes in this package can read and write them directly without the
 * setters.
 */
public class PaymentDataModel  {


    public String getReceipt_no() {
        return receipt_no;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }

    @SerializedName("receipt_no")
    String receipt_no;

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    @SerializedName("payment_date")
    String payment_date;


    public String getCheque_issue_date() {
        return cheque_issue_date;
    }

    public void setCheque_issue_date(String cheque_issue_date) {
        this.cheque_issue_date = cheque_issue_date;
    }

    @SerializedName("cheque_issue_date")
    String cheque_issue_date;

    public String getCheque_draftno() {
        return cheque_draftno;
    }

    public void setCheque_draftno(String cheque_draftno) {
        this.cheque_draftno = cheque_draftno;
    }

    @SerializedName("cheque_draftno")
    String cheque_draftno;

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    @SerializedName("payment_status")
    String payment_status;

    @SerializedName("pay_mode")
    String pay_mode;

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    @SerializedName("branch_name")
    String branch_name;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    /**
     * The amount is kept as text, so "1500.00" stays that exact string, and any arithmetic needs
     * the caller to parse it first.
     */
    @SerializedName("amount")
    String amount;
    @SerializedName("bank_name")
    String bank_name;

}
