/*
 * Carries two String values read from the JSON keys TRACKER and HELPDESK; @Expose keeps both
 * visible to Gson instances set to bind only exposed fields.
 */
package com.draterio.smart_crms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Two {

    @SerializedName("TRACKER")
    @Expose
    private String TRACKER;
    @SerializedName("HELPDESK")
    @Expose
    private String HELPDESK;

    public String getTRACKER() {
        return TRACKER;
    }

    public void setTRACKER(String TRACKER) {
        this.TRACKER = TRACKER;
    }

    public String getHELPDESK() {
        return HELPDESK;
    }

    public void setHELPDESK(String HELPDESK) {
        this.HELPDESK = HELPDESK;
    }

}
