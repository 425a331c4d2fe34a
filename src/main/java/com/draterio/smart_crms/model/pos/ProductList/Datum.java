/*
 * One product element of a product list reply: id, name, model, charge, measurement name and tax,
 * each kept as the raw JSON string.
 */
package com.draterio.smart_crms.model.pos.ProductList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
    /**
     * The key must match the server's spelling exactly; the Java field name can change as long as
     * this annotation stays.
     */
    @SerializedName("non_reccuring_charges")
    @Expose
    private String nonReccuringCharges;
    @SerializedName("messurement_name")
    @Expose
    private String messurementName;
    /**
     * Held as text, not as a number or a tax object.
     */
    @SerializedName("tax")
    @Expose
    private String tax;

    public String getAutoId() {
        return autoId;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getNonReccuringCharges() {
        return nonReccuringCharges;
    }

    public String getMessurementName() {
        return messurementName;
    }

    public String getTax() {
        return tax;
    }
}
