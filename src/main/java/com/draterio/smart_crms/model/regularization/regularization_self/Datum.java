/*
 * Holds one regularization request as Gson decodes it from JSON, using the same keys as the
 * myteam_regularization Datum except emp_name and emp_code. Each key maps onto a private String
 * field that getters and setters read and replace with no conversion, so a key missing from the
 * JSON leaves its field null. Raw codes and their *_text companions are stored separately and are
 * never kept in step.
 */
package com.draterio.smart_crms.model.regularization.regularization_self;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("regulazed_type")
    @Expose
    private String regulazedType;

    @SerializedName("regulazed_id")
    @Expose
    private String regulazedId;

    @SerializedName("emp_id")
    @Expose
    private String empId;

    @SerializedName("status_text")
    @Expose
    private String statusText;

    /**
     * status and status_text are independent; updating one does not change the other, so both need
     * setting together.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * from_datetime and to_datetime stay raw strings; no parsing, format check or ordering check
     * happens here.
     */
    @SerializedName("from_datetime")
    @Expose
    private String fromDatetime;

    @SerializedName("to_datetime")
    @Expose
    private String toDatetime;

    @SerializedName("duration_type")
    @Expose
    private String durationType;

    @SerializedName("duration_type_text")
    @Expose
    private String durationTypeText;

    @SerializedName("leave_type")
    @Expose
    private String leaveType;

    @SerializedName("leave_type_text")
    @Expose
    private String leaveTypeText;

    @SerializedName("half_day_type")
    @Expose
    private String halfDayType;

    @SerializedName("half_day_type_text")
    @Expose
    private String halfDayTypeText;

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("category_id_text")
    @Expose
    private String categoryIdText;

    @SerializedName("requeste_date")
    @Expose
    private String requesteDate;

    @SerializedName("reason")
    @Expose
    private String reason;

    /**
     * The accessors do no validation or defaulting, so a getter returns null for any absent key.
     */
    public String getRegulazedId() {
        return regulazedId;
    }
    public void setRegulazedId(String regulazedId) {
        this.regulazedId = regulazedId;
    }
    public String getRegulazedType() {
        return regulazedType;
    }

    public void setRegulazedType(String regulazedType) {
        this.regulazedType = regulazedType;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }


    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getDurationTypeText() {
        return durationTypeText;
    }

    public void setDurationTypeText(String durationTypeText) {
        this.durationTypeText = durationTypeText;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveTypeText() {
        return leaveTypeText;
    }

    public void setLeaveTypeText(String leaveTypeText) {
        this.leaveTypeText = leaveTypeText;
    }

    public String getHalfDayType() {
        return halfDayType;
    }

    public void setHalfDayType(String halfDayType) {
        this.halfDayType = halfDayType;
    }

    public String getHalfDayTypeText() {
        return halfDayTypeText;
    }

    public void setHalfDayTypeText(String halfDayTypeText) {
        this.halfDayTypeText = halfDayTypeText;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryIdText() {
        return categoryIdText;
    }

    public void setCategoryIdText(String categoryIdText) {
        this.categoryIdText = categoryIdText;
    }

    public String getFromDatetime() {
        return fromDatetime;
    }

    public void setFromDatetime(String fromDatetime) {
        this.fromDatetime = fromDatetime;
    }

    public String getToDatetime() {
        return toDatetime;
    }

    public void setToDatetime(String toDatetime) {
        this.toDatetime = toDatetime;
    }

    public String getRequesteDate() {
        return requesteDate;
    }

    public void setRequesteDate(String requesteDate) {
        this.requesteDate = requesteDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
