/*
 * Gson binding that only wraps the object under the cust_detail key; the accessors hand it back or
 * replace it without change.
 */
package com.draterio.smart_crms.model.pos.HoldBillList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("cust_detail")
    @Expose
    private CustDetail custDetail;

    public CustDetail getCustDetail() {
        return custDetail;
    }

    public void setCustDetail(CustDetail custDetail) {
        this.custDetail = custDetail;
    }

}
