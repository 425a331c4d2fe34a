/*
 * Gson binding for a product entry with stock details: the product strings auto_id, name, model,
 * non_reccuring_charges, mu_id, messurement_name and tax, plus balance_quantity as a string and a
 * list of Stock objects under the stock key. Getters return the stored values and setters replace
 * them without checks, so nothing links balance_quantity to the list. Any key absent from the JSON
 * leaves its field null.
 */
package com.draterio.smart_crms.model.pos.SoonExpire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("auto_id")
    @Expose
    private String autoId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("non_reccuring_charges")
    @Expose
    private String nonReccuringCharges;
    @SerializedName("mu_id")
    @Expose
    private String muId;
    @SerializedName("messurement_name")
    @Expose
    private String messurementName;
    @SerializedName("tax")
    @Expose
    private String tax;
    /**
     * The balance is kept as text exactly as sent; comparing it with a threshold or summing it
     * with other values needs parsing by the caller.
     */
    @SerializedName("balance_quantity")
    @Expose
    private String balanceQuantity;
    /**
     * The null initializer is the same as the default, and it survives parsing when the stock key
     * is missing, so this list may be null as well as empty.
     */
    @SerializedName("stock")
    @Expose
    private List<Stock> stock = null;

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNonReccuringCharges() {
        return nonReccuringCharges;
    }

    public void setNonReccuringCharges(String nonReccuringCharges) {
        this.nonReccuringCharges = nonReccuringCharges;
    }

    public String getMuId() {
        return muId;
    }

    public void setMuId(String muId) {
        this.muId = muId;
    }

    public String getMessurementName() {
        return messurementName;
    }

    public void setMessurementName(String messurementName) {
        this.messurementName = messurementName;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getBalanceQuantity() {
        return balanceQuantity;
    }

    public void setBalanceQuantity(String balanceQuantity) {
        this.balanceQuantity = balanceQuantity;
    }

    /**
     * The stored reference is returned as it is, so the caller gets null when no stock was sent,
     * and any change to the returned list changes this object.
     */
    public List<Stock> getStock() {
        return stock;
    }

    public void setStock(List<Stock> stock) {
        this.stock = stock;
    }

}
