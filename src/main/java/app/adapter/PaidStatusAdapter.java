/*
 * Lists fee payments as cards showing date, receipt number, fee type, amount, payment type and
 * month name. Tapping a card opens Print_Activity with the full invoice and payment details.
 * Binding copies fields from the SchoolRecord at the position, puts " : " in front of the
 * receipt-style ones, and maps a two-digit month code to its English name. The adapter's context
 * launches the print screen and also loads the slide animation that each view holder gives its
 * card.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.Print_Activity;
import com.fenvozo.www.myschool.R;

import java.util.List;

public class PaidStatusAdapter extends RecyclerView.Adapter<PaidStatusAdapter.PaidStatusViewHolder> {
    List<SchoolRecord> invoices;
    Animation animation;
    Context context;
    /**
     * Shared by all cards; each tap builds a new Intent into this field before starting the
     * activity.
     */
    Intent printIntent;

    public PaidStatusAdapter(Context context, List<SchoolRecord> invoices) {
        this.context = context;
        this.invoices = invoices;
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PaidStatusViewHolder holder, int position) {
        // Set payment details in the respective TextViews
        holder.paymentDateText.setText(invoices.get(position).getDate());
        // For example, a payment id of 1234 is shown as " : 1234"; the date gets no prefix.
        holder.receiptNoText.setText(" : " + invoices.get(position).getPaymentID());
        holder.feeTypeText.setText(" : " + invoices.get(position).getFeeType());
        holder.payAmountText.setText(" : " + invoices.get(position).getPaymentAmount());
        holder.paymentTypeText.setText(" : " + invoices.get(position).getPaymentType());

        // Set an OnClickListener for the CardView to handle clicks
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            // The listener keeps the bind-time position and reads whatever record is at that index
            // of invoices when tapped.
            @Override
            public void onClick(View view) {
                // Initialize the printIntent with the context and Print_Activity
                printIntent = new Intent(context, Print_Activity.class);

                // Put the payment details into the Intent as extras
                printIntent.putExtra("invoiceID", invoices.get(position).getInvoiceID());
                // The extras carry the invoice fields (amount, date, discount, fee type, months,
                // paid status) and the payment fields below; these keys are the names a receiver
                // must use to read the values back.
                printIntent.putExtra("amount", invoices.get(position).getAmount());
                printIntent.putExtra("date", invoices.get(position).getDate());
                printIntent.putExtra("discount", invoices.get(position).getDiscount());
                printIntent.putExtra("feetype", invoices.get(position).getFeeType());
                printIntent.putExtra("months", invoices.get(position).getMonths());
                printIntent.putExtra("paidstatus", invoices.get(position).getPaidStatus());

                printIntent.putExtra("paymentID", invoices.get(position).getPaymentID());
                printIntent.putExtra("paymentamount", invoices.get(position).getPaymentAmount());
                printIntent.putExtra("paymentdate", invoices.get(position).getPaymentDate());
                printIntent.putExtra("paymenttype", invoices.get(position).getPaymentType());
                printIntent.putExtra("transactionID", invoices.get(position).getTransactionID());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity context;
                // together with MULTIPLE_TASK, each tap may open the print screen in a separate
                // task.
                printIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(printIntent);
            }
        });


        // Check if the "Months" field is not null, and set the month name accordingly
        try {
            // Codes are compared as exact two-digit strings, so "1" or " 01" match no branch; case
            // is ignored, but digits have none.
            if (invoices.get(position).getMonths() != null) {
                holder.monthText.setVisibility(View.VISIBLE);
                if (invoices.get(position).getMonths().equalsIgnoreCase("01")) {
                    holder.monthText.setText("January");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("02")) {
                    holder.monthText.setText("February");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("03")) {
                    holder.monthText.setText("March");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("04")) {
                    holder.monthText.setText("April");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("05")) {
                    holder.monthText.setText("May");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("06")) {
                    holder.monthText.setText("June");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("07")) {
                    holder.monthText.setText("July");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("08")) {
                    holder.monthText.setText("August");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("09")) {
                    holder.monthText.setText("September");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("10")) {
                    holder.monthText.setText("October");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("11")) {
                    holder.monthText.setText("November");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("12")) {
                    holder.monthText.setText("December");
                } else if (invoices.get(position).getMonths().equalsIgnoreCase("04")) {
                    holder.monthText.setText("December");
                } else {
                    // An unmatched code leaves monthText visible with whatever text it already
                    // held, and this return ends the bind early.
                    return;
                }
            } else {
                // INVISIBLE keeps the month's space in the card, unlike GONE, so cards with and
                // without a month keep the same layout.
                holder.monthText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // The catch covers exceptions from reading the record or setting views; it logs the
            // trace and leaves the row as far as binding got.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public PaidStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_status, parent, false);
        return new PaidStatusViewHolder(view);
    }

    public class PaidStatusViewHolder extends RecyclerView.ViewHolder {
        TextView paymentDateText, monthText, receiptNoText, feeTypeText, payAmountText, paymentTypeText;
        CardView cardView;
        public PaidStatusViewHolder(@NonNull View itemView) {
            super(itemView);

            // Initialize UI elements and load the animation
            cardView = itemView.findViewById(R.id.card_view_paid_status);
            monthText = itemView.findViewById(R.id.tx_months);
            paymentDateText = itemView.findViewById(R.id.payment_date);
            receiptNoText = itemView.findViewById(R.id.receipt_no);
            feeTypeText = itemView.findViewById(R.id.fee_type);
            payAmountText = itemView.findViewById(R.id.pay_amounts);
            paymentTypeText = itemView.findViewById(R.id.payment_type);
            // Stored in the shared field and reloaded for each holder, so every new card gets its
            // own instance; it is set once here and not again on rebind.
            animation = AnimationUtils.loadAnimation(context, R.anim.left);
            cardView.setAnimation(animation);
        }
    }

}
