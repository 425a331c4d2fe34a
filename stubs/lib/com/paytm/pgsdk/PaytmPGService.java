/*
 * Stand-in for com.paytm.pgsdk.PaytmPGService (Paytm PG SDK), which no registry serves. The SDK
 * opens Paytm's payment page; there is no payment gateway here, so no payment is ever made: a
 * started transaction ends at once (on the main thread) as cancelled, through onTransactionCancel,
 * with a Bundle holding the order's ORDERID, STATUS "TXN_FAILURE" and the message as RESPMSG.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static final String MESSAGE = "Payment gateway not available";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /** The client certificate (null from the app) is not used. */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader,
                                        boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        if (order != null) {
            response.putString("ORDERID", order.requestParams.get("ORDER_ID"));
        }
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", MESSAGE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionCancel(MESSAGE, response);
            }
        });
    }
}
