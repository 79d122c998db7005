// Stand-in for the Razorpay checkout: always answers unpaid (onPaymentError), synchronously on the caller's thread.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    // Code passed to onPaymentError when the payment is not completed.
    static final int PAYMENT_NOT_COMPLETED = 0;

    // Only tests set it.
    static boolean paid = false;

    public Checkout() {
    }

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        PaymentResultListener listener = (PaymentResultListener) activity;
        if (paid) {
            listener.onPaymentSuccess("pay_" + System.currentTimeMillis());
        } else {
            listener.onPaymentError(PAYMENT_NOT_COMPLETED, "Payment not completed");
        }
    }
}
