/*
 * Gson-mapped reply that holds a status string, an ArrayList of CountryDatum entries under
 * countryData, and a string under mat_key.
 */
package com.draterio.smart_crms.model.profile.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Country {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Gson replaces the null initializer only when countryData is in the JSON, so callers
     * iterating getCountryData must handle null. An empty JSON array gives an empty list.
     */
    @SerializedName("countryData")
    @Expose
    private ArrayList<CountryDatum> countryData = null;
    @SerializedName("mat_key")
    @Expose
    private String matKey;

    public ArrayList<CountryDatum> getCountryData() {
        return countryData;
    }

    public void setCountryData(ArrayList<CountryDatum> countryData) {
        this.countryData = countryData;
    }

    public String getMatKey() {
        return matKey;
    }

    public void setMatKey(String matKey) {
        this.matKey = matKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
