/*
 * Binds an invoice summary of four strings, "cust_name", "mobile", "invoice_no" and "amount";
 * because every field is a String, Java serialization of the object needs nothing further.
 */
package com.draterio.smart_crms.model.pos.InvoiceBill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    @SerializedName("cust_name")
    @Expose
    private String custName;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("invoice_no")
    @Expose
    private String invoiceNo;
    /**
     * Kept as text, so callers must parse it before any arithmetic.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getCustName() {
        return custName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getAmount() {
        return amount;
    }
}
