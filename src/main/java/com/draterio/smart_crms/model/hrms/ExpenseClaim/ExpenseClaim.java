/*
 * Maps a Gson response whose JSON key "0" holds an array of ExpenseModel entries, alongside the
 * found_status, mat_key and status strings; the class only stores and returns them.
 */
package com.draterio.smart_crms.model.hrms.ExpenseClaim;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExpenseClaim {

    /**
     * A missing or null "0" key leaves this list null, so code that iterates it has to handle null
     * as well as an empty list.
     */
    @Expose
    @SerializedName("0")
    private ArrayList<ExpenseModel> expenseModelArrayList;

    @Expose
    @SerializedName("found_status")
    private String found_status;

    @Expose
    @SerializedName("mat_key")
    private String mat_key;

    @Expose
    @SerializedName("status")
    private String status;

    public ArrayList<ExpenseModel> getExpenseModelArrayList() {
        return expenseModelArrayList;
    }

    public void setExpenseModelArrayList(ArrayList<ExpenseModel> expenseModelArrayList) {
        this.expenseModelArrayList = expenseModelArrayList;
    }

    public String getFound_status() {
        return found_status;
    }

    public void setFound_status(String found_status) {
        this.found_status = found_status;
    }

    public String getMat_key() {
        return mat_key;
    }

    public void setMat_key(String mat_key) {
        this.mat_key = mat_key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
