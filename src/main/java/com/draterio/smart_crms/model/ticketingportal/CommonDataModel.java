package com.draterio.smart_crms.model.ticketingportal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Element of the "Category" and "Service" lists of the get_cat_service reply. Categories fill
 * cat_id, cat_name and parent; services fill service_id and name.
 */
public class CommonDataModel {
    @SerializedName("cat_id")
    @Expose
    private String cat_id;
    @SerializedName("cat_name")
    @Expose
    private String cat_name;
    @SerializedName("parent")
    @Expose
    private int parent;
    @SerializedName("service_id")
    @Expose
    private String service_id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public int getParent() {
        return parent;
    }

    public String getService_id() {
        return service_id;
    }

    public String getName() {
        return name;
    }
}
