/*
 * Holds a customer record read by Gson: mobile number, present address, closing balance, login id
 * and company name, all as Strings, each marked @Expose for Gson set to bind only exposed fields.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileData {

    @Expose
    @SerializedName("mob_no")
    private String mobNo;
    /**
     * The present_address key fills the capitalised field Address, read and written through
     * getAddress and setAddress.
     */
    @Expose
    @SerializedName("present_address")
    private String Address;
    /**
     * Closing balance kept as text from cust_closing_bal_amt; it must be parsed before any
     * arithmetic.
     */
    @Expose
    @SerializedName("cust_closing_bal_amt")
    private String balance_amount;
    @Expose
    @SerializedName("login_mast_id")
    private String loginMastId;
    @Expose
    @SerializedName("company_name")
    private String companyName;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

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
