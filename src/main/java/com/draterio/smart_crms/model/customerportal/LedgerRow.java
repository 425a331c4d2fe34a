/*
 * Holds one ledger line read from JSON by Gson: each private field is bound to a snake_case key
 * through @SerializedName, and the getters and setters only copy values in and out. Every value,
 * amounts and date-time included, is kept as a String, so callers must convert before doing
 * arithmetic or comparing dates.
 */
package com.draterio.smart_crms.model.customerportal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LedgerRow {
    @SerializedName("cust_closing_bal_amt")
    @Expose
    private String custClosingBalAmt;
    @SerializedName("b_currency_value")
    @Expose
    private String bCurrencyValue;
    @SerializedName("bc_currency_code")
    @Expose
    private String bcCurrencyCode;
    /**
     * The date-time is a raw string, and this class neither assumes nor checks any format for it.
     */
    @SerializedName("b_vdatetime")
    @Expose
    private String bVdatetime;
    @SerializedName("entry_type")
    @Expose
    private String entryType;
    @SerializedName("entry_type_dr_cr")
    @Expose
    private String entryTypeDrCr;
    /**
     * The amount is kept as the text received; Gson hands a JSON number to a String field as its
     * literal text, so decimal places and formats are not normalised here.
     */
    @SerializedName("b_amount")
    @Expose
    private String bAmount;
    @SerializedName("amt_type_dr_cr")
    @Expose
    private String amtTypeDrCr;
    @SerializedName("b_narration")
    @Expose
    private String bNarration;

    /**
     * 
     * @return
     *     The custClosingBalAmt
     */
    public String getCustClosingBalAmt() {
        return custClosingBalAmt;
    }

    /**
     * 
     * @param custClosingBalAmt
     *     The cust_closing_bal_amt
     */
    public void setCustClosingBalAmt(String custClosingBalAmt) {
        // Setters do no checks; passing null clears the value, and the matching getter then
        // returns null.
        this.custClosingBalAmt = custClosingBalAmt;
    }

    /**
     * 
     * @return
     *     The bCurrencyValue
     */
    public String getBCurrencyValue() {
        return bCurrencyValue;
    }

    /**
     * 
     * @param bCurrencyValue
     *     The b_currency_value
     */
    public void setBCurrencyValue(String bCurrencyValue) {
        this.bCurrencyValue = bCurrencyValue;
    }

    /**
     * 
     * @return
     *     The bcCurrencyCode
     */
    public String getBcCurrencyCode() {
        return bcCurrencyCode;
    }

    /**
     * 
     * @param bcCurrencyCode
     *     The bc_currency_code
     */
    public void setBcCurrencyCode(String bcCurrencyCode) {
        this.bcCurrencyCode = bcCurrencyCode;
    }

    /**
     * 
     * @return
     *     The bVdatetime
     */
    public String getBVdatetime() {
        return bVdatetime;
    }

    /**
     * 
     * @param bVdatetime
     *     The b_vdatetime
     */
    public void setBVdatetime(String bVdatetime) {
        this.bVdatetime = bVdatetime;
    }

    /**
     * 
     * @return
     *     The entryType
     */
    public String getEntryType() {
        return entryType;
    }

    /**
     * 
     * @param entryType
     *     The entry_type
     */
    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    /**
     * 
     * @return
     *     The entryTypeDrCr
     */
    public String getEntryTypeDrCr() {
        return entryTypeDrCr;
    }

    /**
     * 
     * @param entryTypeDrCr
     *     The entry_type_dr_cr
     */
    public void setEntryTypeDrCr(String entryTypeDrCr) {
        this.entryTypeDrCr = entryTypeDrCr;
    }

    /**
     * 
     * @return
     *     The bAmount
     */
    public String getBAmount() {
        return bAmount;
    }

    /**
     * 
     * @param bAmount
     *     The b_amount
     */
    public void setBAmount(String bAmount) {
        this.bAmount = bAmount;
    }

    /**
     * 
     * @return
     *     The amtTypeDrCr
     */
    public String getAmtTypeDrCr() {
        return amtTypeDrCr;
    }

    /**
     * 
     * @param amtTypeDrCr
     *     The amt_type_dr_cr
     */
    public void setAmtTypeDrCr(String amtTypeDrCr) {
        this.amtTypeDrCr = amtTypeDrCr;
    }

    /**
     * 
     * @return
     *     The bNarration
     */
    public String getBNarration() {
        return bNarration;
    }

    /**
     * 
     * @param bNarration
     *     The b_narration
     */
    public void setBNarration(String bNarration) {
        this.bNarration = bNarration;
    }

}
