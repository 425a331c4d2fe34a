/*
 * One invoice row: number, date, customer mobile and name, and total. Each value is the raw JSON
 * string, with no parsing or checks.
 */
package com.draterio.smart_crms.model.pos.InvoiceList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("invoice_no")
    @Expose
    private String invoiceNo;
    /**
     * Kept as the server's text; no date format is applied here.
     */
    @SerializedName("invoice_date")
    @Expose
    private String invoiceDate;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A string, not a number; parse it before summing totals.
     */
    @SerializedName("total_amt")
    @Expose
    private String totalAmt;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getTotalAmt() {
        return totalAmt;
    }
}
