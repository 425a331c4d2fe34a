/*
 * Gson binding for one bill line, as its keys show: the add_to_bill_id, the product id and name,
 * the messurement_name, the quantity, the unit price, the CGST and SGST rates and amounts, and the
 * subtotal. It implements Serializable so the whole object can pass through Java serialization;
 * each field is a String, Integer or Double, and all three are serializable too. No method
 * computes anything, so totals and taxes are returned exactly as they were received.
 */
package com.draterio.smart_crms.model.pos.HoldBillList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {
    /**
     * Integer rather than int, so a line sent without this key keeps null, and unboxing it throws
     * a NullPointerException.
     */
    @SerializedName("add_to_bill_id")
    @Expose
    private Integer addToBillId;
    /**
     * The catalogue product of the line; the quantity stepper sends it back with add_to_bill.
     */
    @SerializedName("prod_id")
    @Expose
    private String prodId;
    @SerializedName("prod_name_model")
    @Expose
    private String prodNameModel;
    @SerializedName("messurement_name")
    @Expose
    private String messurementName;
    /**
     * Price, both tax amounts and the subtotal are Double, while quantity and both tax rates are
     * String, so any arithmetic that mixes them must first parse the strings and handle null.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("cgst_tax_rate")
    @Expose
    private String cgstTaxRate;
    @SerializedName("cgst_tax")
    @Expose
    private Double cgstTax;
    @SerializedName("sgst_tax_rate")
    @Expose
    private String sgstTaxRate;
    @SerializedName("sgst_tax")
    @Expose
    private Double sgstTax;
    /**
     * sub_total is stored as sent; nothing here recomputes it from price, quantity, cgst_tax and
     * sgst_tax. For example, if the price and quantity change through the setters, this value
     * stays the same.
     */
    @SerializedName("sub_total")
    @Expose
    private Double subTotal;

    public Integer getAddToBillId() {
        return addToBillId;
    }

    public void setAddToBillId(Integer addToBillId) {
        this.addToBillId = addToBillId;
    }

    /**
     * Unlike the other fields, prodId has no setter, so only Gson's reflective parsing fills it,
     * and this class gives no way to change it afterwards.
     */
    public String getProdId() {
        return prodId;
    }

    public String getProdNameModel() {
        return prodNameModel;
    }

    public void setProdNameModel(String prodNameModel) {
        this.prodNameModel = prodNameModel;
    }

    public String getMessurementName() {
        return messurementName;
    }

    public void setMessurementName(String messurementName) {
        this.messurementName = messurementName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCgstTaxRate() {
        return cgstTaxRate;
    }

    public void setCgstTaxRate(String cgstTaxRate) {
        this.cgstTaxRate = cgstTaxRate;
    }

    public Double getCgstTax() {
        return cgstTax;
    }

    public void setCgstTax(Double cgstTax) {
        this.cgstTax = cgstTax;
    }

    public String getSgstTaxRate() {
        return sgstTaxRate;
    }

    public void setSgstTaxRate(String sgstTaxRate) {
        this.sgstTaxRate = sgstTaxRate;
    }

    public Double getSgstTax() {
        return sgstTax;
    }

    public void setSgstTax(Double sgstTax) {
        this.sgstTax = sgstTax;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

}
