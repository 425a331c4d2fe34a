/*
 * Pairs the mu_id and messurement_name values of one entry, filled either by Gson from JSON or
 * through the two-argument constructor.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.SerializedName;

public class GetMeasurmentListModel {
    @SerializedName("mu_id")
    String mu_id;
    @SerializedName("messurement_name")
    String messurement_name;

    public GetMeasurmentListModel(String mu_id, String messurement_name) {
        this.mu_id = mu_id;
        this.messurement_name = messurement_name;
    }

    public String getMu_id() {
        return mu_id;
    }

    public void setMu_id(String mu_id) {
        this.mu_id = mu_id;
    }

    public String getMessurement_name() {
        return messurement_name;
    }

    public void setMessurement_name(String messurement_name) {
        this.messurement_name = messurement_name;
    }
}
