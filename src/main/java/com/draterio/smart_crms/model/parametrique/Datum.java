/*
 * Read-only lead row mapped by Gson, with every value kept as a string. SearchParam extends this
 * class, so the same fields serve the search reply too, and a key renamed here changes both
 * mappings.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lead row of the lead_listing reply (element of "response").
 */
public class Datum {
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Field and JSON key are both named "SLA"; the value is text exactly as sent.
     */
    @SerializedName("SLA")
    @Expose
    private String SLA;
    /**
     * process_name and process_id keep the JSON spelling as their Java names.
     */
    @SerializedName("process_name")
    @Expose
    private String process_name;
    @SerializedName("process_id")
    @Expose
    private String process_id;
    /**
     * The lead id is text, so compare ids with equals.
     */
    @SerializedName("lead_id")
    @Expose
    private String leadId;
    @SerializedName("lead_status")
    @Expose
    private String leadStatus;

    public String getCustomerName() {
        return customerName;
    }

    public String getLocation() {
        return location;
    }

    public String getSLA() {
        return SLA;
    }

    public String getProcess_name() {
        return process_name;
    }

    public String getProcess_id() {
        return process_id;
    }

    public String getLeadId() {
        return leadId;
    }

    public String getLeadStatus() {
        return leadStatus;
    }
}
