/*
 * Gson binding for a JSON object with the mu_id and messurement_name keys, both kept as strings
 * behind getters and setters that do no checks.
 */
package com.draterio.smart_crms.model.pos.CategoryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Measurment {

    @SerializedName("mu_id")
    @Expose
    private String muId;
    /**
     * The Java name copies the spelling of the JSON key, but only the annotation value must match
     * the key exactly for Gson to fill the field.
     */
    @SerializedName("messurement_name")
    @Expose
    private String messurementName;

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

}
