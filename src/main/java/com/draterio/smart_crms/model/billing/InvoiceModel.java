/*
 * Wraps an invoice list response: Gson binds data to InvoiceDetailModel rows and error_code as
 * text.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceModel {

    @SerializedName("data")
    private List<InvoiceDetailModel> invoiceList;
    /**
     * A String, so codes are compared as text; both this and the list stay null when their keys
     * are missing.
     */
    @SerializedName("error_code")
    private String invoiceError;

    public List<InvoiceDetailModel> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<InvoiceDetailModel> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public String getInvoiceError() {
        return invoiceError;
    }

    public void setInvoiceError(String invoiceError) {
        this.invoiceError = invoiceError;
    }
}
