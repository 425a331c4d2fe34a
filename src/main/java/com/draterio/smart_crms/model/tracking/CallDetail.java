/*
 * Carries one call-log record plus a set of call tallies, mapped by Gson to and from the JSON keys
 * named in the annotations. Every field is a String, so any number or date arrives as text and
 * callers must parse it themselves.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallDetail {

    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("call_type")
    @Expose
    private String callType;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * max is an opaque string; nothing in this class relates it to the per-type call fields below
     * it.
     */
    @SerializedName("max")
    @Expose
    private String max;
    @SerializedName("incomingcall")
    @Expose
    private String incomingcall;
    @SerializedName("outgoingcall")
    @Expose
    private String outgoingcall;
    @SerializedName("missedcall")
    @Expose
    private String missedcall;
    /**
     * Gson matches keys exactly as written, so changing "answerdcall" or "unanswerdcall" to
     * another spelling would leave these fields null unless the JSON changes too.
     */
    @SerializedName("answerdcall")
    @Expose
    private String answerdcall;
    @SerializedName("rejectedcall")
    @Expose
    private String rejectedcall;
    @SerializedName("unanswerdcall")
    @Expose
    private String unanswerdcall;
    /**
     * created_date is kept apart from date; neither has a format enforced here, so comparing or
     * sorting them needs parsing by the caller.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    /**
     * Returns the duration as raw text, for example "120"; Integer.parseInt on it throws if the
     * value is null or not a whole number.
     */
    public String getDuration() {
        return duration;
    }

    public String getAnswerdcall() {
        return answerdcall;
    }

    public void setAnswerdcall(String answerdcall) {
        this.answerdcall = answerdcall;
    }

    public String getUnanswerdcall() {
        return unanswerdcall;
    }

    public void setUnanswerdcall(String unanswerdcall) {
        this.unanswerdcall = unanswerdcall;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMissedcall() {
        return missedcall;
    }

    public void setMissedcall(String missedcall) {
        this.missedcall = missedcall;
    }

    public String getIncomingcall() {
        return incomingcall;
    }

    public void setIncomingcall(String incomingcall) {
        this.incomingcall = incomingcall;
    }

    public String getOutgoingcall() {
        return outgoingcall;
    }

    public void setOutgoingcall(String outgoingcall) {
        this.outgoingcall = outgoingcall;
    }

    public String getRejectedcall() {
        return rejectedcall;
    }

    public void setRejectedcall(String rejectedcall) {
        this.rejectedcall = rejectedcall;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

}
