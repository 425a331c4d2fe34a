/*
 * Binds one held bill's "time" string and its "products" array; as a Serializable, it serializes
 * only if the list and its Data elements are serializable too.
 */
package com.draterio.smart_crms.model.pos.HoldBillList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HoldBill implements Serializable {

    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("products")
    @Expose
    private List<Data> products;

    public String getTime() {
        return time;
    }

    public List<Data> getProducts() {
        return products;
    }
}
