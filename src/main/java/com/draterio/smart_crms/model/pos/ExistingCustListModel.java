/*
 * Holds one existing customer entry from JSON: the login_mast_id value, the mob_no value and the
 * company name. All three are strings read and replaced through plain accessors.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExistingCustListModel {
    @SerializedName("login_mast_id")
    @Expose
    private String loginMastId;
    /**
     * The mob_no value is a string, so leading zeros or a plus sign in it survive decoding.
     */
    @SerializedName("mob_no")
    @Expose
    private String mobNo;

    @SerializedName("company_name")
    @Expose
    private String companyName;

    public String getLoginMastId() {
        return loginMastId;
    }

    public void setLoginMastId(String loginMastId) {
        this.loginMastId = loginMastId;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
