/*
 * Gson binding for a product entry with the auto_id, name, model, non_reccuring_charges, mu_id,
 * messurement_name and tax keys, all as strings. Each getter returns its field and each setter
 * overwrites it, without validation or conversion. Keys missing from the JSON leave their fields
 * null, so callers check before they use a value.
 */
package com.draterio.smart_crms.model.pos.SearchProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * auto_id is held as a string, so comparing two ids must use equals, not ==, which compares
     * references.
     */
    @SerializedName("auto_id")
    @Expose
    private String autoId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("model")
    @Expose
    private String model;
    /**
     * This charge stays text; turning it into a number, and handling null or a malformed value, is
     * left to the caller.
     */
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


}
