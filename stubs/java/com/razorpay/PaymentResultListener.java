// Stand-in for Razorpay's PaymentResultListener: the activity that opened the checkout is told
// whether the payment was made.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
