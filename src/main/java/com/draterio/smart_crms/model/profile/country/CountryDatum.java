/*
 * Binds a country's "country_id" and "country_name" as strings; an id that arrives as a JSON
 * number is still read into the String field as its text.
 */
package com.draterio.smart_crms.model.profile.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of "countryData" in the country list reply.
 */
public class CountryDatum {
    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("country_name")
    @Expose
    private String countryName;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }
}
