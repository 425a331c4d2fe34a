package com.draterio.smart_crms.model.hrms.ClaimDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the claimDetails reply (under "0"): the claim's items and its approval history. Gson
 * fills these List fields with ArrayList instances, which the callers cast to ArrayList.
 */
public class ClaimDetail {
    @Expose
    @SerializedName("items")
    private List<Item> items = null;
    @Expose
    @SerializedName("actions")
    private List<Action> actions = null;

    public List<Item> getItems() {
        return items;
    }

    public List<Action> getActions() {
        return actions;
    }
}
