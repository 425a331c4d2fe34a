/*
 * Binds one customer entry: "name" and "mobile" strings plus the "hold_bill" array, each element a
 * HoldBill with its own time and product list.
 */
package com.draterio.smart_crms.model.pos.HoldBillList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustDetail {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("hold_bill")
    @Expose
    private List<HoldBill> holdBill;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public List<HoldBill> getHoldBill() {
        return holdBill;
    }
}
