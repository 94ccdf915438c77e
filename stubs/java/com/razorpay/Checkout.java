// Stand-in for Razorpay's Checkout, a billing service that can't be reached here: every payment
// comes back unpaid, as an error to the activity's PaymentResultListener. Only a test's own call of
// setNextPaymentPaid makes the next payment come back paid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    private static String nextPaidPaymentId;

    /** For tests only: the next open() reports a payment with this id as made. */
    public static void setNextPaymentPaid(String paymentId) {
        nextPaidPaymentId = paymentId;
    }

    /**
     * Loads nothing ahead, unlike the real preload.
     */
    public static void preload(Context context) {
    }

    // The key and the image would be shown by the real checkout screen; this one shows none.
    public void setKeyID(String keyId) {
    }

    public void setImage(int image) {
    }

    /** Reports, on the main thread, a cancelled payment (code 0) unless a test set it paid. */
    public void open(final Activity activity, JSONObject options) {
        // The options are never read and no checkout screen is shown.
        final String paymentId = nextPaidPaymentId;
        nextPaidPaymentId = null;
        if (!(activity instanceof PaymentResultListener))
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PaymentResultListener listener = (PaymentResultListener) activity;
                if (paymentId != null)
                    listener.onPaymentSuccess(paymentId);
                else
                    listener.onPaymentError(0, "Payment cancelled");
            }
        });
    }
}
