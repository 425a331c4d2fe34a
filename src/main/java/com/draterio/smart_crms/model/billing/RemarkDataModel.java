/*
 * Holds one remark entry with the keys rmrk_add_date, cont_to, expected_pay_date, remark_by and
 * remark, each a string that Gson maps from the same-named JSON key. Instances come from the
 * five-argument constructor or from Gson, and RemarkModel carries a list of them.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

public class RemarkDataModel {

    public String getRmrk_add_date() {
        return rmrk_add_date;
    }

    public void setRmrk_add_date(String rmrk_add_date) {
        this.rmrk_add_date = rmrk_add_date;
    }

    public String getCont_to() {
        return cont_to;
    }

    public void setCont_to(String cont_to) {
        this.cont_to = cont_to;
    }

    public String getExpected_pay_date() {
        return expected_pay_date;
    }

    public void setExpected_pay_date(String expected_pay_date) {
        this.expected_pay_date = expected_pay_date;
    }

    public String getRemark_by() {
        return remark_by;
    }

    public void setRemark_by(String remark_by) {
        this.remark_by = remark_by;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The fields have package access, so classes in this package can bypass the setters. The class
     * is not Serializable, so Java serialization of an instance throws NotSerializableException.
     */
    @SerializedName("rmrk_add_date")
    String rmrk_add_date;

    @SerializedName("cont_to")
    String cont_to;

    @SerializedName("expected_pay_date")
    String expected_pay_date;

    @SerializedName("remark_by")
    String remark_by;

    @SerializedName("remark")
    String remark;

    public RemarkDataModel(String rmrk_add_date, String cont_to, String expected_pay_date, String remark_by, String remark) {
        this.rmrk_add_date = rmrk_add_date;
        this.cont_to = cont_to;
        this.expected_pay_date = expected_pay_date;
        this.remark_by = remark_by;
        this.remark = remark;
    }
}
