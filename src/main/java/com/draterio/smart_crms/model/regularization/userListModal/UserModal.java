/*
 * Holds one employee entry as Gson decodes it from JSON, mapping each @SerializedName key onto a
 * private field that plain getters and setters expose. All values are Strings except srno, so ids,
 * dates and contact details keep their JSON text form, and any key the JSON omits leaves its field
 * null.
 */
package com.draterio.smart_crms.model.regularization.userListModal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModal {

    @SerializedName("login_mast_id")
    @Expose
    private String loginMastId;
    @SerializedName("esn_no")
    @Expose
    private String esnNo;
    @SerializedName("emp_code")
    @Expose
    private String empCode;
    @SerializedName("emp_name")
    @Expose
    private String empName;
    @SerializedName("emp_sex")
    @Expose
    private String empSex;
    @SerializedName("emp_designation")
    @Expose
    private String empDesignation;
    /**
     * emp_dt_joining is a raw string; no date parsing happens here.
     */
    @SerializedName("emp_dt_joining")
    @Expose
    private String empDtJoining;
    @SerializedName("emp_email")
    @Expose
    private String empEmail;
    /**
     * srno is the only non-String field. As an Integer it stays null when the key is missing, so
     * unboxing getSrno() into an int then throws NullPointerException. A JSON value that is not a
     * whole number makes Gson fail the whole parse.
     */
    @SerializedName("srno")
    @Expose
    private Integer srno;
    @SerializedName("emp_mob")
    @Expose
    private String empMob;

    public Integer getSrno() {
        return srno;
    }

    public void setSrno(Integer srno) {
        this.srno = srno;
    }

    public String getLoginMastId() {
        return loginMastId;
    }

    public void setLoginMastId(String loginMastId) {
        this.loginMastId = loginMastId;
    }

    public String getEsnNo() {
        return esnNo;
    }

    public void setEsnNo(String esnNo) {
        this.esnNo = esnNo;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public String getEmpDesignation() {
        return empDesignation;
    }

    public void setEmpDesignation(String empDesignation) {
        this.empDesignation = empDesignation;
    }

    public String getEmpDtJoining() {
        return empDtJoining;
    }

    public void setEmpDtJoining(String empDtJoining) {
        this.empDtJoining = empDtJoining;
    }

    public String getEmpEmail() {
        return empEmail;
    }

    public void setEmpEmail(String empEmail) {
        this.empEmail = empEmail;
    }

    /**
     * empMob and empEmail are plain strings with no format checks.
     */
    public String getEmpMob() {
        return empMob;
    }

    public void setEmpMob(String empMob) {
        this.empMob = empMob;
    }

}
