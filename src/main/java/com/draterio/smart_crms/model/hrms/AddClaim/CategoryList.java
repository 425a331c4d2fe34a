/*
 * Holds a Gson-mapped response in which the "categoryData" array becomes a list of ClaimCategory
 * objects, kept beside the "mat_key" string; the class has getters and setters only and no logic.
 */
package com.draterio.smart_crms.model.hrms.AddClaim;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryList {
    /**
     * The list stays null, not empty, when the JSON has no "categoryData" key.
     */
    @Expose
    @SerializedName("categoryData")
    private ArrayList<ClaimCategory> claimCategoriesList;

    @Expose
    @SerializedName("mat_key")
    private String mat_key;

    public String getMat_key() {
        return mat_key;
    }

    public void setMat_key(String mat_key) {
        this.mat_key = mat_key;
    }


    public ArrayList<ClaimCategory> getClaimCategoriesList() {
        return claimCategoriesList;
    }

    public void setClaimCategoriesList(ArrayList<ClaimCategory> claimCategoriesList) {
        this.claimCategoriesList = claimCategoriesList;
    }
}
