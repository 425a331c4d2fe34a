/*
 * An invoice row with only getters: its values come from the constructor with eleven arguments or
 * from Gson binding the SerializedName keys. It is Serializable and holds only String fields, so
 * it can be passed in an Intent or Bundle.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceDeatilModel implements Serializable {
    /**
     * Package-private fields, so other classes in this package can read or write them without the
     * getters.
     */
    @SerializedName("inv_no")
    String invoice_no;
    @SerializedName("inv_date")
    String inv_date;
    @SerializedName("contact_person")
    String contact_person;

    public String getColl_remark() {
        return coll_remark;
    }

    public String getUpdate_due_date() {
        return update_due_date;
    }

    public String getInv_status() {
        return inv_status;
    }

    /**
     * Read from the crm2 key and returned by getcrm2.
     */
    @SerializedName("crm2")
    String crm2;

    @SerializedName("due_date")
    String due_date;
    @SerializedName("amount")
    String amount;
    @SerializedName("currency_code")
    String curr_code;
    /**
     * update_due_date is a separate key from due_date; both are kept as raw strings.
     */
    @SerializedName("update_due_date")
    String update_due_date;
    @SerializedName("collection_remark")
    String coll_remark;
    @SerializedName("inv_status")
    String inv_status;

    public String getCurr_code() {
        return curr_code;
    }

    @SerializedName("balance")
    String balance;

    public String getBalance() {
        return balance;
    }

    public String getAmount() {
        return amount;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getInv_date() {
        return inv_date;
    }

    public String getcrm2() {
        return crm2;
    }


    public String getInvoice_no() {
        return invoice_no;
    }



    /**
     * All eleven parameters are Strings bound by position, so swapping two arguments compiles
     * without error; callers must follow this exact order, ending with balance.
     */
    public InvoiceDeatilModel(String invoice_no, String inv_date, String contact_person, String crm2, String due_date,
                              String amount, String curr_code, String update_due_date, String coll_remark, String inv_status, String balance) {
        this.invoice_no = invoice_no;
        this.inv_date = inv_date;
        this.contact_person = contact_person;
        this.crm2 = crm2;
        this.due_date = due_date;
        this.amount = amount;
        this.curr_code = curr_code;
        this.update_due_date = update_due_date;
        this.coll_remark = coll_remark;
        this.inv_status = inv_status;
        this.balance = balance;
    }
}
