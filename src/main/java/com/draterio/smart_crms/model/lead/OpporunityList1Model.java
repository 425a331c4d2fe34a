/*
 * Describes one opportunity row that Gson parses from JSON: its id, number, company, city, phone,
 * creator, default assignee, status, mat_key and two dates. Each value stays a String exactly as
 * the JSON supplies it, and there is one getter and setter per field. Nothing here converts or
 * validates values, so any date or number handling must happen in the code that uses the row.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpporunityList1Model {
    /**
     * opportu_id and oppno are separate keys, so the row carries both an id and a number, and
     * neither is derived from the other.
     */
    @SerializedName("opportu_id")
    @Expose
    private String opportuId;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("comp_city")
    @Expose
    private String compCity;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * The JSON key is spelled default_Asign with that casing, and Gson fills this field only when
     * the key matches exactly.
     */
    @SerializedName("default_Asign")
    @Expose
    private String defaultAsign;
    @SerializedName("oppno")
    @Expose
    private String oppno;
    /**
     * This field keeps the underscore form of its JSON key, and its accessors are
     * getOpportu_status and setOpportu_status.
     */
    @SerializedName("opportu_status")
    @Expose
    private String opportu_status;
    @SerializedName("mat_key")
    @Expose
    private String matKey;
    /**
     * Dates arrive as raw text, so comparing or sorting these values compares strings, not
     * calendar times.
     */
    @SerializedName("creatDate")
    @Expose
    private String creatDate;
    /**
     * followupdate is raw text too, and it is null whenever the reply omits the key.
     */
    @SerializedName("followupdate")
    @Expose
    private String followupdate;
    /**
     * Stored as a String, so any leading zero or plus sign in the JSON text is kept.
     */
    @SerializedName("comp_phone")
    @Expose
    private String comp_phone;



    public String getOpportuId() {
        return opportuId;
    }

    public void setOpportuId(String opportuId) {
        this.opportuId = opportuId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompCity() {
        return compCity;
    }

    public void setCompCity(String compCity) {
        this.compCity = compCity;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDefaultAsign() {
        return defaultAsign;
    }

    public void setDefaultAsign(String defaultAsign) {
        this.defaultAsign = defaultAsign;
    }

    public String getOppno() {
        return oppno;
    }

    public void setOppno(String oppno) {
        this.oppno = oppno;
    }

    public String getMatKey() {
        return matKey;
    }

    public void setMatKey(String matKey) {
        this.matKey = matKey;
    }

    public String getOpportu_status() {
        return opportu_status;
    }

    public void setOpportu_status(String opportu_status) {
        this.opportu_status = opportu_status;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getFollowupdate() {
        return followupdate;
    }

    public void setFollowupdate(String followupdate) {
        this.followupdate = followupdate;
    }
    public String getComp_phone() {
        return comp_phone;
    }

    public void setComp_phone(String comp_phone) {
        this.comp_phone = comp_phone;
    }
}
