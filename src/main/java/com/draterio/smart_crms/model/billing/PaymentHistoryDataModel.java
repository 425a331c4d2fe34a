/*
 * One row of the payment history reply, filled by Gson from its JSON keys and read through getters
 * only. Every value, amount and date included, stays the string the server sent, so callers parse
 * or format it themselves.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentHistoryDataModel {

    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("mode")
    @Expose
    private String mode;
    /**
     * The JSON key is spelled "recepit_no"; the annotation value must match it exactly, while the
     * field name can change freely.
     */
    @SerializedName("recepit_no")
    @Expose
    private String recepitNo;
    @SerializedName("pay_date")
    @Expose
    private String payDate;

    public String getCompanyName() {
        return companyName;
    }

    public String getAmount() {
        return amount;
    }

    public String getMode() {
        return mode;
    }

    public String getRecepitNo() {
        return recepitNo;
    }

    public String getPayDate() {
        return payDate;
    }
}
