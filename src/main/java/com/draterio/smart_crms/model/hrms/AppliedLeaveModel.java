/*
 * Plain holder for one applied leave with no serialization annotations, so its setters are how it
 * gets filled. Each getter returns the value last passed to its setter, or null if that setter was
 * never called. Every value, dates and day counts included, is kept as a string exactly as given,
 * and no setter checks or converts its input.
 */
package com.draterio.smart_crms.model.hrms;

/**
 * One applied leave, filled field by field from the attendance_applied_leave reply.
 */
public class AppliedLeaveModel {
    private String leaveName;
    private String reason;
    private String address;
    private String contact;
    private String remark;
    /**
     * Status text as supplied; no set of allowed values is enforced here.
     */
    private String status;
    /**
     * from and to are dates as text in whatever format the reply used; nothing parses them or
     * checks that from comes before to.
     */
    private String from;
    private String to;
    /**
     * Raw text from the reply; no half-day rule is applied in this class.
     */
    private String leave_half;
    private String type;
    /**
     * A string, not a number, so callers that add up days must parse it and handle null or
     * non-numeric text themselves.
     */
    private String no_of_days;
    /**
     * document and image are stored as given; this class neither loads nor checks what they refer
     * to.
     */
    private String document;
    /**
     * Kept as text, so ids are compared with equals, not numerically.
     */
    private String leave_id;
    private String image;
    private String empName;

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLeave_half() {
        return leave_half;
    }

    public void setLeave_half(String leave_half) {
        this.leave_half = leave_half;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNo_of_days() {
        return no_of_days;
    }

    public void setNo_of_days(String no_of_days) {
        this.no_of_days = no_of_days;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
