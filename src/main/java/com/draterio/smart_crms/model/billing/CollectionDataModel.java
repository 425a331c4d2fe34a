/*
 * One customer row of a collection list: Gson fills GL code, address, two balance strings,
 * customer code, company name and contact number. Selection, coordinates and distance have no
 * SerializedName and are filled through setters. Serializable lets the object travel in an Intent
 * or Bundle, and every field is a String or primitive, so nothing blocks serialization.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectionDataModel implements Serializable {
    @SerializedName("gl_code")
    private String glCode;
    @SerializedName("address")
    private String address;
    /**
     * balance and total_balance are separate keys held side by side; neither is derived from the
     * other here.
     */
    @SerializedName("balance")
    private String balance;
    @SerializedName("cust_code")
    private String customerCode;
    @SerializedName("company_name")
    private String compName;
    @SerializedName("contact_no")
    private String contact;
    /**
     * Defaults to false; Gson would only set it from a JSON key literally named isChecked.
     */
    private boolean isChecked;
    @SerializedName("total_balance")
    private String total_ballance;
    /**
     * Both coordinates default to 0.0 until a setter runs, so a stored 0.0 cannot be told apart
     * from an unset position.
     */
    private double latitude;
    private double longitude;
    /**
     * A float holding whatever distance a caller stores; this class never computes it.
     */
    private float distanceFromCurrentLocation;

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public String getTotal_ballance() {
        return total_ballance;
    }

    public void setTotal_ballance(String total_ballance) {
        this.total_ballance = total_ballance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGlCode() {
        return glCode;
    }

    public void setGlCode(String glCode) {
        this.glCode = glCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDistanceFromCurrentLocation() {
        return distanceFromCurrentLocation;
    }

    public void setDistanceFromCurrentLocation(float distanceFromCurrentLocation) {
        this.distanceFromCurrentLocation = distanceFromCurrentLocation;
    }
}
