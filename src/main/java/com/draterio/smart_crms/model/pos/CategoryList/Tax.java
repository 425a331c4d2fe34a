/*
 * Gson binding for a JSON object with the tax_rate_ids and tax_amount keys, both held as strings
 * with plain accessors.
 */
package com.draterio.smart_crms.model.pos.CategoryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tax {

    /**
     * The JSON key is plural while the field is singular; the whole value lands in one string and
     * nothing here splits it.
     */
    @SerializedName("tax_rate_ids")
    @Expose
    private String taxRateId;
    @SerializedName("tax_amount")
    @Expose
    private String taxAmount;

    public String getTaxRateId() {
        return taxRateId;
    }

    public void setTaxRateId(String taxRateId) {
        this.taxRateId = taxRateId;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

}
