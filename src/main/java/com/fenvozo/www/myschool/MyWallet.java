/*
 * Shows a payment form filled in from the "UserDetails" shared preferences, validates the edited
 * phone number, and hands the payer's details and the amount text to PayMentGateWay.
 */
package com.fenvozo.www.myschool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MyWallet extends AppCompatActivity {

    TextView nameView;
    TextView amountView, emailView;
    EditText phoneField;
    Button payButton;

    String username, phone, email;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        TextView walletName= (TextView) findViewById(R.id.usernamewallet2);
        nameView=(TextView) findViewById(R.id.fname);
        phoneField=(EditText) findViewById(R.id.pnumber);
        emailView=(TextView) findViewById(R.id.emailAddress);
        amountView=(TextView) findViewById(R.id.rechargeAmt);
        walletName=(TextView) findViewById(R.id.usernamewallet2);
        payButton=(Button) findViewById(R.id.Paynow);


      prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
      prefs.getString("school_name", "");

      // Missing keys fall back to "", so a user with nothing stored sees empty fields.
      username = prefs.getString("username", "");
      phone = prefs.getString("phone", "");
      email = prefs.getString("email", "");

      nameView.setText(username);
      phoneField.setText(phone);
      emailView.setText(email);

       payButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               String mobileNumber = phoneField.getText().toString();

               // The checks run in order: empty, then a length of exactly 10, then a first
               // character from 6 to 9. "98765" fails on length, "5876543210" passes length but
               // fails isValidMobile, and "9876543210" opens the payment screen.
               if (phoneField.length()==0){
                   phoneField.requestFocus();
                   phoneField.setError("FELED CAN BE EMPTY");
               }else if (phoneField.length()<=9||phoneField.length()>=11){
                   phoneField.requestFocus();
                   phoneField.setError("Please enter Mobile Number");
               }else if (isValidMobile(mobileNumber)){
                   openPayment();
               }else {
                   phoneField.requestFocus();
                   phoneField.setError("Please enter correct Mobile Number");
               }


           }
       });

    }

    /**
     * Looks only at the first character; the remaining characters are not checked here.
     */
    private boolean isValidMobile(String phone1) {

        return phone1.startsWith("9")||
                phone1.startsWith("8")||
                phone1.startsWith("7")||
                phone1.startsWith("6");

    }

    private void openPayment(){

        Intent payment = new Intent(getApplicationContext(), PayMentGateWay.class);
        payment.putExtra("username", username);
        payment.putExtra("email", email);
        // The phone is re-read from the field, so an edited number is sent rather than the stored
        // one. The amount is the view's text as shown, unparsed, and address is a constant string.
        payment.putExtra("phone", phoneField.getText().toString());
        payment.putExtra("appfee", amountView.getText().toString());
        payment.putExtra("address", "Nagpur");
        startActivity(payment);
        // finish() removes the wallet from the back stack, so back from the payment screen does
        // not return to it.
        finish();

    }

}
