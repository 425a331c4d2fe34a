/*
 * Customer record under "data" of the add-customer reply: name, mobile number, online_attempt_id
 * and the upper-case CHANNEL_ID, MERCHANT_ID, INDUSTRY_TYPE_ID and CUSTOMER_ID keys, all read-only
 * strings.
 */
package com.draterio.smart_crms.model.pos.AddCustomer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mob_no")
    @Expose
    private String mobNo;
    @SerializedName("online_attempt_id")
    @Expose
    private String online_attempt_id;
    /**
     * The upper-case JSON keys map to differently cased field names; the annotation value, not the
     * field name, must match the reply exactly, case included.
     */
    @SerializedName("CHANNEL_ID")
    @Expose
    private String cHANNELID;
    @SerializedName("MERCHANT_ID")
    @Expose
    private String mERCHANTID;
    @SerializedName("INDUSTRY_TYPE_ID")
    @Expose
    private String iNDUSTRYTYPEID;
    /**
     * Kept as text as sent, and null when the key is missing.
     */
    @SerializedName("CUSTOMER_ID")
    @Expose
    private String customerId;

    public String getName() {
        return name;
    }

    public String getMobNo() {
        return mobNo;
    }

    public String getOnline_attempt_id() {
        return online_attempt_id;
    }

    public String getCHANNELID() {
        return cHANNELID;
    }

    public String getMERCHANTID() {
        return mERCHANTID;
    }

    public String getINDUSTRYTYPEID() {
        return iNDUSTRYTYPEID;
    }

    public String getCustomerId() {
        return customerId;
    }
}
