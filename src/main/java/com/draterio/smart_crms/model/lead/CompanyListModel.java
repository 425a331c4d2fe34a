/*
 * Describes one company row that Gson fills from the JSON keys company_name, cust_id, cust_code
 * and um_gl_code. It appears as an element of the Response list in ExistingCompanyResponse, and
 * each value is read or replaced through its own getter and setter.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyListModel {
    @SerializedName("company_name")
    @Expose
    private String companyName;
    /**
     * The ids and codes are kept as Strings exactly as the JSON text gives them, and no numeric
     * parsing happens in this class.
     */
    @SerializedName("cust_id")
    @Expose
    private String custId;
    @SerializedName("cust_code")
    @Expose
    private String custCode;
    @SerializedName("um_gl_code")
    @Expose
    private String umGlCode;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUmGlCode() {
        return umGlCode;
    }

    public void setUmGlCode(String umGlCode) {
        this.umGlCode = umGlCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

}
