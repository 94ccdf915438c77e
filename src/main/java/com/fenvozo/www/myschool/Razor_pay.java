/*
 * Opens a Razorpay checkout as soon as the activity is created, then sends the user to a
 * Main3Activity screen that depends on the outcome. onCreate gathers the contact details from the
 * UserDetails preferences and the key id and student id from LoginDetails. It takes the invoice,
 * the amount and any overrides from the launching intent, then calls startPayment, which builds
 * the options and opens Checkout. Razorpay reports back through the PaymentResultListener methods:
 * success opens the Payment view, failure opens the DueDetails view, and both finish this
 * activity.
 */
package com.fenvozo.www.myschool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

public class Razor_pay extends androidx.appcompat.app.AppCompatActivity implements PaymentResultListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    String invoiceId;
    String apiKey;
    String studentId;
    Checkout checkout;
    SharedPreferences preferences;
    String payAmount;
    String amountInPaise;
    String contact;
    String email;
    String checkoutName;

    /**
     * Both navigation helpers pass the studentId from LoginDetails as "subID" so Main3Activity can
     * show that student's records. Both call finish() so Back does not return to the payment
     * screen.
     */
    private void openDueDetails() {
        Intent mainIntent = new Intent(getApplicationContext(), Main3Activity.class);
        mainIntent.putExtra("subID", studentId);
        mainIntent.putExtra("suboption", "DueDetails");
        startActivity(mainIntent);
        finish();

    }

    private void openPaymentDetails() {
        Intent mainIntent = new Intent(getApplicationContext(), Main3Activity.class);
        mainIntent.putExtra("suboption", "Payment");
        mainIntent.putExtra("subID", studentId);

        startActivity(mainIntent);
        finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razor_pay);

        Checkout.preload(getApplicationContext());
        Button pay = (Button) findViewById(R.id.button);
        preferences = getSharedPreferences("UserDetails", 0);
        contact = preferences.getString("phone", "");
        email = preferences.getString("email", "");
        try {
            preferences = getSharedPreferences("LoginDetails", 0);
            preferences.getString("school_name", "");
            preferences.getString("school_images", "");
            apiKey = preferences.getString("api_key", "");
            studentId = preferences.getString("studentID", "");
            Intent intent = getIntent();
            // If the launching intent has no extras, getExtras() returns null and the exception is
            // caught below. startPayment is then never reached, so no checkout appears.
            invoiceId = intent.getExtras().getString("invoiceID");
            payAmount = intent.getExtras().getString("pay_amount");
            // getString with a default keeps the UserDetails value when the intent has no
            // "contacts" extra; the same holds for "emails" on the next line.
            contact = intent.getExtras().getString("contacts", contact);
            email = intent.getExtras().getString("emails", email);
            checkoutName = intent.getExtras().getString("Test_Pay");
            startPayment();

        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }


    @Override
    public void onPaymentError(int code, String errorMessage) {
        openDueDetails();
        Log.d("dddd", errorMessage + "/" + apiKey);
        Toast.makeText(getApplicationContext(), "error" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // Navigation runs before the toast. The toast uses the application context, so it can
        // still show after this activity finishes.
        openPaymentDetails();
        Toast.makeText(getApplicationContext(), "Success" + razorpayPaymentID, Toast.LENGTH_SHORT).show();
    }

    public void startPayment() {
        checkout = new Checkout();

        // The key id is the "api_key" value read from LoginDetails in onCreate.
        checkout.setKeyID(apiKey);

        checkout.setImage(R.drawable.amis);

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            // amount in paise
            amountInPaise = payAmount + "00";

            options.put("name", checkoutName);
            options.put("currency", "INR");
            options.put("receipt", invoiceId);
            options.put("OrderID", invoiceId);
            options.put("payment_capture", false);
            // amountInPaise was built by appending two zeros to the rupee string, so a pay_amount
            // of "250" is sent as "25000".
            options.put("amount", amountInPaise);
            options.put("phone", contact);
            options.put("email", email);

            // Checkout takes this activity as host and delivers its result to onPaymentSuccess or
            // onPaymentError because the activity implements PaymentResultListener. A failure
            // while building the options is only logged, and no checkout opens.
            checkout.open(this, options);
        } catch (Exception e) {
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

}
