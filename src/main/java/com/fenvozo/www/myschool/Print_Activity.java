/*
 * Fills a receipt screen once in onCreate by copying twelve string extras from the starting intent
 * into twelve TextViews. There is no network or other state, so the receipt is only as complete as
 * the intent. A missing extra reads as null, which a TextView shows as empty text, so an absent
 * field leaves a blank spot rather than failing.
 */
package com.fenvozo.www.myschool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one paid invoice as a receipt. PaidStatusAdapter starts it with the invoice's twelve
 * fields as extras, and each goes into its own place on the receipt.
 */
public class Print_Activity extends AppCompatActivity {

    /**
     * One view per extra, declared in the same order they are filled below.
     */
    TextView invoiceIdText, amountText, dateText, discountText, feeTypeText, monthsText, paidStatusText;
    TextView paymentIdText, paymentAmountText, paymentDateText, paymentTypeText, transactionIdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_);

        invoiceIdText = findViewById(R.id.print_invoice_id);
        amountText = findViewById(R.id.print_amount);
        dateText = findViewById(R.id.print_date);
        discountText = findViewById(R.id.print_discount);
        feeTypeText = findViewById(R.id.print_fee_type);
        monthsText = findViewById(R.id.print_months);
        paidStatusText = findViewById(R.id.print_paid_status);
        paymentIdText = findViewById(R.id.print_payment_id);
        paymentAmountText = findViewById(R.id.print_payment_amount);
        paymentDateText = findViewById(R.id.print_payment_date);
        paymentTypeText = findViewById(R.id.print_payment_type);
        transactionIdText = findViewById(R.id.print_transaction_id);

        // The keys must match the starter's spelling and case exactly, including the lowercase
        // "feetype" beside the camel-cased "invoiceID"; any mismatch reads as null and leaves that
        // field blank.
        Intent intent = getIntent();
        invoiceIdText.setText(intent.getStringExtra("invoiceID"));
        amountText.setText(intent.getStringExtra("amount"));
        dateText.setText(intent.getStringExtra("date"));
        discountText.setText(intent.getStringExtra("discount"));
        feeTypeText.setText(intent.getStringExtra("feetype"));
        monthsText.setText(intent.getStringExtra("months"));
        paidStatusText.setText(intent.getStringExtra("paidstatus"));
        paymentIdText.setText(intent.getStringExtra("paymentID"));
        paymentAmountText.setText(intent.getStringExtra("paymentamount"));
        paymentDateText.setText(intent.getStringExtra("paymentdate"));
        paymentTypeText.setText(intent.getStringExtra("paymenttype"));
        transactionIdText.setText(intent.getStringExtra("transactionID"));
    }
}
