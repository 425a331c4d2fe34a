/*
 * Gson-mapped record of one regularization request as the server sends it. It covers the request
 * id and type, duration, from and to datetimes, half-day type, category, reason, employee id, name
 * and code, request date, leave type and status. Several of these values also arrive as a separate
 * *_text key beside the raw one. Gson fills each field independently by its SerializedName key and
 * leaves it null when the key is missing. All fields are strings, so no date, number or code
 * parsing happens here.
 */
package com.draterio.smart_crms.model.regularization.MyDivisionRegularization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * The annotation string must match the server key exactly, spelling included. The Java field
     * name can be renamed freely without affecting the mapping.
     */
    @SerializedName("regulazed_id")
    @Expose
    private String regulazedId;
    @SerializedName("regulazed_type")
    @Expose
    private String regulazedType;
    @SerializedName("duration_type")
    @Expose
    private String durationType;
    /**
     * Both datetimes stay in whatever text format the server uses. Nothing here parses them or
     * checks that from precedes to.
     */
    @SerializedName("from_datetime")
    @Expose
    private String fromDatetime;
    @SerializedName("to_datetime")
    @Expose
    private String toDatetime;
    @SerializedName("half_day_type")
    @Expose
    private String halfDayType;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("emp_id")
    @Expose
    private String empId;
    @SerializedName("emp_name")
    @Expose
    private String empName;
    @SerializedName("emp_code")
    @Expose
    private String empCode;

    /**
     * The key is spelled requeste_date to match the reply, and changing that spelling here would
     * leave the field null.
     */
    @SerializedName("requeste_date")
    @Expose
    private String requesteDate;
    @SerializedName("leave_type")
    @Expose
    private String leaveType;

    /**
     * Each *_text field comes from its own key and is never derived from its code field, so the
     * two can disagree if the reply does. Code that shows one value and filters on the other must
     * allow for that.
     */
    @SerializedName("duration_type_text")
    @Expose
    private String durationTypeText;
    @SerializedName("leave_type_text")
    @Expose
    private String leaveTypeText;
    @SerializedName("half_day_type_text")
    @Expose
    private String halfDayTypeText;
    @SerializedName("category_id_text")
    @Expose
    private String categoryIdText;




    /**
     * status holds the raw value and statusText holds the separate status_text key. Both are null
     * when the reply omits them.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("status_text")
    @Expose
    private String statusText;

    /**
     * The getters and setters only read and write the fields. None of them converts a value or
     * supplies a default.
     */
    public String getRegulazedType() {
        return regulazedType;
    }

    public void setRegulazedType(String regulazedType) {
        this.regulazedType = regulazedType;
    }

    @SerializedName("status")
    public String getRegulazedId() {
        return regulazedId;
    }

    public void setRegulazedId(String regulazedId) {
        this.regulazedId = regulazedId;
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

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }
}
