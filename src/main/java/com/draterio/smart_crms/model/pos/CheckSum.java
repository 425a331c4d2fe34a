/*
 * Holds a checksum reply for a payment order: status under paytm_STATUS, the order under ORDER_ID
 * and the hash under CHECKSUMHASH, each as a plain string.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckSum {
    @SerializedName("paytm_STATUS")
    @Expose
    private String payTStatus;
    @SerializedName("ORDER_ID")
    @Expose
    private String orderId;
    /**
     * The hash is kept exactly as received, and nothing here computes or verifies it.
     */
    @SerializedName("CHECKSUMHASH")
    @Expose
    private String checkSumHash;

    public String getCheckSumHash() {
        return checkSumHash;
    }

    public void setCheckSumHash(String checkSumHash) {
        this.checkSumHash = checkSumHash;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayTStatus() {
        return payTStatus;
    }

    public void setPayTStatus(String payTStatus) {
        this.payTStatus = payTStatus;
    }
}
