/*
 * Holds one service line of a billing response: charges, billing cycle, customer, branch, product,
 * dates and tax details, each kept as the String Gson read. The checked flag has no SerializedName
 * and holds local selection state set through setChecked.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

public class BillingDetailModel {
    /**
     * Each SerializedName key must match the server's JSON key exactly; a mismatch leaves the
     * field null with no error.
     */
    @SerializedName("cycle_reccuring_charges")
    private String cycle_reccuring_charges;
    @SerializedName("biilling_cycle_name")
    private String biilling_cycle_name;
    /**
     * Amounts arrive as text, so any arithmetic needs parsing, and a null or non-numeric value
     * fails at that step.
     */
    @SerializedName("reccuring_charges")
    private String reccuring_charges;
    @SerializedName("one_time_charge")
    private String one_time_charge;
    @SerializedName("customer_code")
    private String customer_code;

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getBilling_date() {
        return billing_date;
    }

    public void setBilling_date(String billing_date) {
        this.billing_date = billing_date;
    }

    public String getActivation_date() {
        return activation_date;
    }

    public void setActivation_date(String activation_date) {
        this.activation_date = activation_date;
    }

    public String getInc_exc() {
        return inc_exc;
    }

    public void setInc_exc(String inc_exc) {
        this.inc_exc = inc_exc;
    }

    /**
     * Fields declared after their accessors bind the same way, because Gson ignores declaration
     * order.
     */
    @SerializedName("branch_name")
    private String branch_name;
    @SerializedName("product_name")
    private String product_name;
    @SerializedName("billing_date")
    private String billing_date;
    @SerializedName("activation_date")
    private String activation_date;
    /**
     * Carried as the raw inc_exc string, with no interpretation here.
     */
    @SerializedName("inc_exc")
    private String inc_exc;

    public String getCycle_reccuring_charges() {
        return cycle_reccuring_charges;
    }

    public void setCycle_reccuring_charges(String cycle_reccuring_charges) {
        this.cycle_reccuring_charges = cycle_reccuring_charges;
    }

    public String getBiilling_cycle_name() {
        return biilling_cycle_name;
    }

    public void setBiilling_cycle_name(String biilling_cycle_name) {
        this.biilling_cycle_name = biilling_cycle_name;
    }

    public String getReccuring_charges() {
        return reccuring_charges;
    }

    public void setReccuring_charges(String reccuring_charges) {
        this.reccuring_charges = reccuring_charges;
    }

    public String getOne_time_charge() {
        return one_time_charge;
    }

    public void setOne_time_charge(String one_time_charge) {
        this.one_time_charge = one_time_charge;
    }

    public String getTax_name() {
        return tax_name;
    }

    public void setTax_name(String tax_name) {
        this.tax_name = tax_name;
    }

    /**
     * Tax rate kept as text exactly as sent; this class does no percentage math.
     */
    public String getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getTax_prefix() {
        return tax_prefix;
    }

    public void setTax_prefix(String tax_prefix) {
        this.tax_prefix = tax_prefix;
    }

    /**
     * Returns the boxed Boolean, which is null until setChecked runs or the JSON carries a checked
     * key; unboxing that null throws NullPointerException.
     */
    public Boolean isChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    @SerializedName("tax_name")
    private String tax_name;
    @SerializedName("tax_rate")
    private String tax_rate;
    /**
     * Kept alongside tax_name and tax_rate as a third String from the same response.
     */
    @SerializedName("tax_prefix")
    private String tax_prefix;

    /**
     * With no SerializedName, Gson matches this field by its own name, checked.
     */
    private Boolean checked;
}
