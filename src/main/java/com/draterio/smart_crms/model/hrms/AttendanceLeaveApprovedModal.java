/*
 * A plain holder for one leave record. Its private string fields, such as e_name, emp_id, from,
 * to, no_of_days, first_half, l_status, l_type, leaveId, remark and resitrict_holiday, each have a
 * matching getter and setter. A separate pair of public fields, sampletext and lstatus, is filled
 * by the two-argument constructor and is independent of l_status. Nothing here converts or checks
 * values, so dates and day counts stay exactly as given.
 */
package com.draterio.smart_crms.model.hrms;

public class AttendanceLeaveApprovedModal {
    private String e_name;
    private String emp_id;
    private String desig;
    private String contact;
    private String reason;
    private String from;
    private String to;
    private String no_of_days;
    private String first_half;
    private String l_name;
    private String l_status;
    private String l_type;
    private String address;
    private String docu;
    private String e_img;
    private String leaveId;

    private String resitrict_holiday;

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * This field is declared below its accessors. Field order has no effect on behaviour, and like
     * the other fields it starts as null.
     */
    private String remark;

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }

    public String getDesig() {
        return desig;
    }

    public String getResitrict_holiday() {
        return resitrict_holiday;
    }

    public void setResitrict_holiday(String resitrict_holiday) {
        this.resitrict_holiday = resitrict_holiday;
    }

    public String getE_img() {
        return e_img;
    }

    public void setE_img(String e_img) {
        this.e_img = e_img;
    }

    public void setDesig(String desig) {
        this.desig = desig;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getNo_of_days() {
        return no_of_days;
    }

    public void setNo_of_days(String no_of_days) {
        this.no_of_days = no_of_days;
    }

    public String getFirst_half() {
        return first_half;
    }

    public void setFirst_half(String first_half) {
        this.first_half = first_half;
    }

    public String getL_name() {
        return l_name;
    }

    public void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public String getL_status() {
        return l_status;
    }

    public void setL_status(String l_status) {
        this.l_status = l_status;
    }

    public String getL_type() {
        return l_type;
    }

    public void setL_type(String l_type) {
        this.l_type = l_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDocu() {
        return docu;
    }

    public void setDocu(String docu) {
        this.docu = docu;
    }

    /**
     * Sets only sampletext and lstatus; every private field, including l_status, stays null until
     * its setter runs.
     */
    public AttendanceLeaveApprovedModal(String sampletext, String lstatus) {
        this.sampletext = sampletext;
        this.lstatus = lstatus;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public AttendanceLeaveApprovedModal() {

    }

    /**
     * Public, so callers can read or write it directly and bypass getLstatus and setLstatus. It is
     * a different field from l_status, and no code here copies one to the other.
     */
    public String lstatus;

    public String getLstatus() {
        return lstatus;
    }

    public void setLstatus(String lstatus) {
        this.lstatus = lstatus;
    }

    public String getSampletext() {
        return sampletext;
    }

    public void setSampletext(String sampletext) {
        this.sampletext = sampletext;
    }

    /**
     * Public like lstatus, and assigned only by the two-argument constructor or setSampletext.
     */
    public String sampletext;

}
