/*
 * Wraps a remark-list response: Gson fills remark_result from "data", inv_error from "error_code"
 * and inv_msg from "msg". If "data" is absent, the list stays null rather than empty.
 */
package com.draterio.smart_crms.model.billing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemarkModel {


    @SerializedName("data")
    private List<RemarkDataModel> remark_result;

    public void setremark_result(List<RemarkDataModel> remark_result) {
        this.remark_result = remark_result;
    }

    public void setInv_error(String inv_error) {
        this.inv_error = inv_error;
    }

    @SerializedName("error_code")
    private String inv_error;

    public String getInv_error() {
        return inv_error;
    }

    /**
     * getremark_result and getRemark_result return the same list object, and both setters replace
     * that one field.
     */
    public List<RemarkDataModel> getremark_result() {
        return remark_result;
    }


    public List<RemarkDataModel> getRemark_result() {
        return remark_result;
    }

    public void setRemark_result(List<RemarkDataModel> remark_result) {
        this.remark_result = remark_result;
    }



    public String getInv_msg() {
        return inv_msg;
    }

    public void setInv_msg(String inv_msg) {
        this.inv_msg = inv_msg;
    }

    @SerializedName("msg")
    private String inv_msg;

    public RemarkModel(List<RemarkDataModel> remark_result, String inv_error, String msg) {
        this.remark_result = remark_result;
        this.inv_error = inv_error;
        this.inv_msg = msg;
    }
}
