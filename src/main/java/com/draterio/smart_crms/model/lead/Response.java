/*
 * Carries one lead record decoded from JSON by Gson. Each private field is bound to a JSON key
 * through @SerializedName, and each getter and setter pair only reads or replaces that field, with
 * no checks or conversion. Contact, company, product, status and date values are all kept as plain
 * strings, so any parsing or validation is left to callers. The nested General entries arrive as a
 * list under the capitalised key General.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    @SerializedName("person_contactnumber")
    @Expose
    private String personContactnumber;
    @SerializedName("person_name")
    @Expose
    private String personName;
    @SerializedName("person_email")
    @Expose
    private String personEmail;
    /**
     * Status is kept as the raw string the server sends, and no set of allowed values is enforced
     * here.
     */
    @SerializedName("opportu_status")
    @Expose
    private String opportuStatus;

    /**
     * Follow-up and creation dates (see creatDate) stay unparsed strings, so comparing or sorting
     * them needs a format agreed with whatever produces the JSON.
     */
    @SerializedName("nextfollowupdate")
    @Expose
    private String nextfollowupdate;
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
     * The key default_Asign has a capital A. Gson matches key names case-sensitively, so the
     * annotation must keep that exact spelling.
     */
    @SerializedName("default_Asign")
    @Expose
    private String defaultAsign;
    @SerializedName("oppno")
    @Expose
    private String oppno;
    @SerializedName("creatDate")
    @Expose
    private String creatDate;
    @SerializedName("segment")
    @Expose
    private String segment;

    @SerializedName("comp_phone")
    @Expose
    private String compPhone;

    public String getOpportuStatus() {
        return opportuStatus;
    }

    public void setOpportuStatus(String opportuStatus) {
        this.opportuStatus = opportuStatus;
    }

    public String getNextfollowupdate() {
        return nextfollowupdate;
    }

    public void setNextfollowupdate(String nextfollowupdate) {
        this.nextfollowupdate = nextfollowupdate;
    }

    public String getCompPhone() {
        return compPhone;
    }

    public void setCompPhone(String compPhone) {
        this.compPhone = compPhone;
    }

    public String getOpportuId() {
        return opportuId;
    }

    public void setOpportuId(String opportuId) {
        this.opportuId = opportuId;
    }

    /**
     * These fields are declared after some accessors. Gson binds by key name, so where a field
     * sits in the class does not change decoding.
     */
    @SerializedName("product_category")
    @Expose
    private String productCategory;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("address_ins")
    @Expose
    private String addressIns;
    /**
     * Starts as null and stays null when the JSON lacks a General key, so callers must check
     * before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("General")
    @Expose
    private List<General> general = null;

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

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }


    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonEmail() {
        return personEmail;
    }

    public void setPersonEmail(String personEmail) {
        this.personEmail = personEmail;
    }

    public String getPersonContactnumber() {
        return personContactnumber;
    }

    public void setPersonContactnumber(String personContactnumber) {
        this.personContactnumber = personContactnumber;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAddressIns() {
        return addressIns;
    }

    public void setAddressIns(String addressIns) {
        this.addressIns = addressIns;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<General> getGeneral() {
        return general;
    }

    public void setGeneral(List<General> general) {
        this.general = general;
    }

}
