package com.draterio.smart_crms.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a response holding one Timing object under "data" and a list of addresses under
 * "location".
 */
public class UserRecord {

    /**
     * Boxed Boolean, so a missing "success" key leaves null. Auto-unboxing that into a boolean
     * throws NullPointerException.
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
    /**
     * Stays null, not empty, when the key is absent, so check for null before iterating.
     */
    @SerializedName("location")
    @Expose
    private List<UserOfficeAddress> location = null;
    @SerializedName("google_key")
    @Expose
    private String googleKey;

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

}
