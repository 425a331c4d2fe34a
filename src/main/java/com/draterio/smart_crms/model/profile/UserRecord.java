/*
 * Gson-mapped reply that holds a success flag, a message, a Timing object under data, a list of
 * UserOfficeAddress entries under location and the google_key string. It also holds the permanent
 * and current addresses, each with its country and state ids. Gson writes fields by reflection, so
 * the six address fields are filled from JSON even though they have only getters.
 */
package com.draterio.smart_crms.model.profile;

import com.draterio.smart_crms.constants.AppConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserRecord {

    /**
     * Boxed Boolean, so a reply without success leaves it null rather than false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private Timing data;
    @SerializedName("location")
    @Expose
    private List<UserOfficeAddress> location = null;
    @SerializedName("google_key")
    @Expose
    private String googleKey;
    /**
     * The profile reply (user_profile) also carries the permanent and current addresses, each
     * with the ids of its country and state (names from the country and state lists).
     */
    @SerializedName("permanent_address")
    @Expose
    private String permanentAddress;
    /**
     * The key comes from AppConstants, so editing that constant changes which JSON key is read. It
     * must stay a compile-time constant to be allowed in the annotation.
     */
    @SerializedName(AppConstants.PERMANENT_COUNTRY_ID)
    @Expose
    private String permanentCountryId;
    @SerializedName(AppConstants.PERMANENT_STATE_ID)
    @Expose
    private String permanentStateId;
    @SerializedName("current_address")
    @Expose
    private String currentAddress;
    @SerializedName(AppConstants.CURRENT_COUNTRY_ID)
    @Expose
    private String currentCountryId;
    @SerializedName(AppConstants.CURRENT_STATE_ID)
    @Expose
    private String currentStateId;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Timing getData() {
        return data;
    }

    public void setData(Timing data) {
        this.data = data;
    }

    public List<UserOfficeAddress> getLocation() {
        return location;
    }

    public void setLocation(List<UserOfficeAddress> location) {
        this.location = location;
    }

    public String getGoogleKey() {
        return googleKey;
    }

    public void setGoogleKey(String googleKey) {
        this.googleKey = googleKey;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public String getPermanentCountryId() {
        return permanentCountryId;
    }

    public String getPermanentStateId() {
        return permanentStateId;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public String getCurrentCountryId() {
        return currentCountryId;
    }

    public String getCurrentStateId() {
        return currentStateId;
    }
}
