package com.draterio.smart_crms.PaymentGateway;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.draterio.smart_crms.R;

/**
 * Stand-in for the PayUMoney payment screen (started by the POS checkout for request 2, with
 * extra "merchant_id"). PayUMoney is a billing service that can't be had here, so no payment is
 * ever made: the screen says so and finishes at once with RESULT_CANCELED, which the checkout
 * records as a failed attempt.
 */
public class PayMentGateWay extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.payment_gateway_not_available, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
