package com.draterio.smart_crms.model.pos.CategoryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One element of the lookup reply; each element carries one of the three lists (category,
 * measurement, tax) and leaves the other two null.
 */
public class Datum {

    @SerializedName("category")
    @Expose
    private List<Category> category = null;
    @SerializedName("measurment")
    @Expose
    private List<Measurment> measurment = null;
    @SerializedName("tax")
    @Expose
    private List<Tax> tax = null;

    public List<Category> getCategory() {
        return category;
    }

    public List<Measurment> getMeasurment() {
        return measurment;
    }

    public List<Tax> getTax() {
        return tax;
    }

}
