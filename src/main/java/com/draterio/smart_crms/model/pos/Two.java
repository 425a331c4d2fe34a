/*
 * Holds two strings under the JSON keys TRACKER and HELPDESK.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Two {
    @SerializedName("TRACKER")
    @Expose
    private String TRACKER;
    @SerializedName("HELPDESK")
    @Expose
    private String HELPDESK;

    public String getHELPDESK() {
        return HELPDESK;
    }

    public void setHELPDESK(String HELPDESK) {
        this.HELPDESK = HELPDESK;
    }

    public String getTRACKER() {
        return TRACKER;
    }

    public void setTRACKER(String TRACKER) {
        this.TRACKER = TRACKER;
    }
}
