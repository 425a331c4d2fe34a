/*
 * Holds the category and service lists that Gson reads from one JSON object under the keys
 * "Category" and "Service", each entry being a CommonDataModel.
 */
package com.draterio.smart_crms.model.ticketingportal.splashmodel;

import com.google.gson.annotations.SerializedName;
import com.draterio.smart_crms.model.ticketingportal.CommonDataModel;

import java.util.ArrayList;

public class CatServiceModel {

    /**
     * A key missing from the JSON leaves its list null rather than empty, and the getters and
     * setters pass the same list reference in and out, so changes made by one holder are seen by
     * the other.
     */
    @SerializedName("Category")
    private ArrayList<CommonDataModel> catList;
    @SerializedName("Service")
    private ArrayList<CommonDataModel> serviceList;

    public ArrayList<CommonDataModel> getCatList() {
        return catList;
    }

    public void setCatList(ArrayList<CommonDataModel> catList) {
        this.catList = catList;
    }

    public ArrayList<CommonDataModel> getServiceList() {
        return serviceList;
    }

    public void setServiceList(ArrayList<CommonDataModel> serviceList) {
        this.serviceList = serviceList;
    }
}
