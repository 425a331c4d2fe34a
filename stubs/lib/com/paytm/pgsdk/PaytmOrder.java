/*
 * Stand-in for com.paytm.pgsdk.PaytmOrder (Paytm PG SDK), which no registry serves: the order's
 * request parameters (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...).
 */
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    final Map<String, String> requestParams;

    public PaytmOrder(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }
}
