package com.draterio.smart_crms.model.customerportal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_ledger_detail: success "0" with the ledger rows under "data", "1" with a message
 * in msg.
 */
public class LedgerReports {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<LedgerRow> data = null;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<LedgerRow> getData() {
        return data;
    }
}
