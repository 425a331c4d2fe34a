/*
 * Holds a product list reply: an error code, a message, a mat_key value and the list decoded from
 * the JSON key data.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductModel {

    @SerializedName("error_code")
    int error_code;
    /**
     * Stays null when the reply has no data key.
     */
    @SerializedName("data")
    private ArrayList<ProductListModel> productList;
    @SerializedName("mat_key")
    String mat_key;
    @SerializedName("msg")
    String msg;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public ArrayList<ProductListModel> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductListModel> productList) {
        this.productList = productList;
    }

    public String getMat_key() {
        return mat_key;
    }

    public void setMat_key(String mat_key) {
        this.mat_key = mat_key;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
