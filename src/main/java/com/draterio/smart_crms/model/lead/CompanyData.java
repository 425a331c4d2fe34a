/*
 * Customer record that Gson fills from the "Response" object of the customer_info reply. Each
 * field is read-only text and reads as null when its key is absent.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer record under "Response" in the customer_info reply.
 */
public class CompanyData {
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("contact_name")
    @Expose
    private String contactName;
    @SerializedName("email_id")
    @Expose
    private String emailId;
    /**
     * Kept as text, so leading zeros or a country prefix are not lost.
     */
    @SerializedName("mob_no")
    @Expose
    private String mobNo;
    /**
     * contact_address and present_address come from two separate keys; neither falls back to the
     * other when one is empty or missing.
     */
    @SerializedName("contact_address")
    @Expose
    private String contactAddress;
    @SerializedName("present_address")
    @Expose
    private String presentAddress;

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobNo() {
        return mobNo;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getPresentAddress() {
        return presentAddress;
    }
}
