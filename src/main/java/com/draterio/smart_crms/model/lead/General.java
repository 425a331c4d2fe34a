/*
 * Read-only follow-up entry that Gson fills from one element of the "General" array; both dates
 * stay text in whatever format the server used.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One follow-up entry of an opportunity's history (element of "General" in the
 * opportunity-details Response).
 */
public class General {
    /**
     * The JSON key "opportu_status" maps to a longer Java name; only the annotation value ties the
     * field to the reply.
     */
    @SerializedName("opportu_status")
    @Expose
    private String opportunityStatus;
    /**
     * nextfollowupdate and followupdate are distinct keys, and nothing checks the order of the two
     * dates.
     */
    @SerializedName("nextfollowupdate")
    @Expose
    private String nextFollowupDate;
    @SerializedName("followupdate")
    @Expose
    private String followupDate;
    @SerializedName("description")
    @Expose
    private String description;

    public String getOpportunityStatus() {
        return opportunityStatus;
    }

    public String getNextFollowupDate() {
        return nextFollowupDate;
    }

    public String getFollowupDate() {
        return followupDate;
    }

    public String getDescription() {
        return description;
    }
}
