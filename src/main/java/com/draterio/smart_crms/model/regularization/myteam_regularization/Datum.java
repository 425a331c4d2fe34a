/*
 * Holds one regularization request as Gson decodes it from JSON. Each @SerializedName key maps
 * onto a private String field, which plain getters and setters read and replace. Every value stays
 * a String, so dates, ids and status codes keep whatever text form the JSON gives, and a key the
 * JSON omits leaves its field null. Several values come in pairs, a raw value and a matching
 * *_text field, stored side by side with nothing linking them.
 */
package com.draterio.smart_crms.model.regularization.myteam_regularization;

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

    @SerializedName("emp_name")
    @Expose
    private String empName;

    @SerializedName("emp_code")
    @Expose
    private String empCode;

    @SerializedName("status_text")
    @Expose
    private String statusText;

    /**
     * status and status_text are independent fields; setting one never touches the other, so code
     * that changes a status has to set both to keep them consistent.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Both ends of the period stay unparsed strings; nothing here checks their format or that
     * from_datetime comes before to_datetime.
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
     * The accessors only read or write their field; none trims, validates or supplies a default,
     * so a getter returns null for any key the JSON left out.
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

    /**
     * emp_name and emp_code appear only in this record type; the regularization_self Datum has no
     * fields for employee name or code.
     */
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
