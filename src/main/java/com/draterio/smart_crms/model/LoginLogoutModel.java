/*
 * Holds the login or logout response as Gson binds it: one String field per JSON key, plus the
 * nested module_id_details object. The accessors only read and write fields, so any key missing
 * from the response leaves its field null for callers to handle.
 */
package com.draterio.smart_crms.model;

import com.google.gson.annotations.SerializedName;
import com.draterio.smart_crms.model.pos.ModuleId;

public class LoginLogoutModel {
    /**
     * Stored as the raw string; callers must parse any structure inside menu_rights themselves.
     */
    @SerializedName("menu_rights")
    private String menu_rights;
    /**
     * module_id is a separate plain string and does not depend on the ModuleId object bound from
     * module_id_details.
     */
    @SerializedName("module_id")
    private String moduleId;
    @SerializedName("status")
    private String status;
    @SerializedName("login_id")
    private String loginId;
    /**
     * The JSON key client_name fills userName; the key string, not the field name, decides the
     * binding.
     */
    @SerializedName("client_name")
    private String userName;
    @SerializedName("company_id")
    private String companyId;

    @SerializedName("user_type")
    private String userType;
    @SerializedName("cat_id")
    private String catId;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("report_to_status")
    private String reportToStatus;
    /**
     * Gson builds this nested object from the module_id_details value; it stays null if that key
     * is missing.
     */
    @SerializedName("module_id_details")
    private ModuleId moduleIddetails;

    public ModuleId getModuleIddetails() {
        return moduleIddetails;
    }

    public void setModuleIddetails(ModuleId moduleIddetails) {
        this.moduleIddetails = moduleIddetails;
    }

    public String getMenu_rights() {
        return menu_rights;
    }

    public void setMenu_rights(String menu_rights) {
        this.menu_rights = menu_rights;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReportToStatus() {
        return reportToStatus;
    }

    public void setReportToStatus(String reportToStatus) {
        this.reportToStatus = reportToStatus;
    }

    public String getNumOfModule() {
        return numOfModule;
    }

    public void setNumOfModule(String numOfModule) {
        this.numOfModule = numOfModule;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    /**
     * Declared after the accessors; field position has no effect on how Gson binds them.
     */
    @SerializedName("num_of_module")
    private String numOfModule;
    @SerializedName("designation_name")
    private String designationName;
    /**
     * Bound to the JSON key literally named "0", so the value stored under that key lands in
     * message.
     */
    @SerializedName("0")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCentralize() {
        return centralize;
    }

    public void setCentralize(String centralize) {
        this.centralize = centralize;
    }

    /**
     * Read from the centralize key and kept as text, like every other field here.
     */
    @SerializedName("centralize")
    private String centralize;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
