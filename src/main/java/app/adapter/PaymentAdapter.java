/*
 * Lists fee records as payment cards, or a no-data layout for records whose success flag is false,
 * and starts the payment screen for a tapped card. getItemViewType returns the position, so
 * onCreateViewHolder can inspect the matching record before inflating, and each row keeps its own
 * holder. onBindViewHolder fills the values and fixed captions and turns the payment amount into a
 * plain number, black when zero and red otherwise. When the record has a month code, it shows the
 * month name on a green strip and hides the invoice, balance and date rows. A failed record gets a
 * toast with its message instead.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;
import com.fenvozo.www.myschool.Razor_pay;

import java.math.BigDecimal;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

    Context context;
    List<SchoolRecord> items;
    LayoutInflater inflater;
    /**
     * Each successful bind sets both from the integer part of the payment amount, so they hold the
     * value from the last row bound.
     */
    int amount,rawAmount;
    View itemView;
    /**
     * Shared by every card; each holder constructor replaces it with a freshly loaded copy.
     */
    Animation animation;

    public PaymentAdapter(Context c, List<SchoolRecord> data) {
        context = c;
        items = data;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they move when rows are added or removed.
        return position;
    }

    @Override
    public PaymentAdapter.PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        // viewType is the item position, so the layout follows that item's status
        if (items.get(viewType).isSuccess()) {
            itemView = inflater.inflate(R.layout.payments, parent, false);
        }else {
            itemView = inflater.inflate(R.layout.no_data_found, parent, false);
        }
        return new PaymentViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(PaymentAdapter.PaymentViewHolder holder, final int position) {

        // A row inflated from no_data_found lacks these ids, so its holder fields are null and are
        // used only for successful records.
        if(items.get(position).isSuccess()) {

            // Attaches the shared animation that the holder constructors loaded, not one loaded
            // for this bind.
            holder.cardView.setAnimation(animation);

            holder.invoiceIdText.setText(items.get(position).getInvoiceID());
            holder.dateText.setText("Last Date:" + items.get(position).getDate());
            holder.testPayText.setText(items.get(position).getFeeType());
            holder.payAmountText.setText(items.get(position).getAmount());
            // yearText shows the discount, paymentIdText the payment type and payAmountText the
            // amount.
            holder.yearText.setText(items.get(position).getDiscount());
            holder.paymentIdText.setText(items.get(position).getPaymentType());
            // This raw text is replaced a few lines below by the normalised number.
            holder.amountText.setText(items.get(position).getPaymentAmount());
            // The payment amount is shown as a number: null or empty counts as 0, decimals are
            // kept and leading zeros are dropped, so "0500" is shown as "500".
            String paymentAmount=(items.get(position).getPaymentAmount());

            // new BigDecimal throws NumberFormatException on text that is not a number, such as
            // "abc", and this line sits outside the try block below.
            BigDecimal value = paymentAmount == null || paymentAmount.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(paymentAmount.trim());
            // intValue drops the fraction, so "499.75" gives 499.
            amount=value.intValue();
            rawAmount=value.intValue();

            // stripTrailingZeros with toPlainString turns "500.00" into "500" and "0.50" into
            // "0.5".
            String val = value.stripTrailingZeros().toPlainString();
            holder.amountText.setText(val);
            // The test runs on the stripped text, so "0", "0.00" and an empty amount all show in
            // black.
            if(val.equalsIgnoreCase("0"))
            {
                holder.amountText.setTextColor(Color.BLACK);
            }else
                holder.amountText.setTextColor(Color.RED);


            holder.paymentIdLabel.setText("paymentID");
            holder.dueDateLabel.setText("Due Date");
            holder.feeTypeLabel.setText("Fee TYPE");
            holder.totalAmountLabel.setText("Total Amount");
            holder.paymentTitleText.setText("Discount");
            holder.dueAmountTitleText.setText("Due Amount");
            holder.paymentAmountTitleText.setText("PAYMENT AMOUNT");
            holder.balanceTitleText.setText("Balance");

            // Only the month section is guarded; an exception here is printed, and the click
            // listener below is still set.
            try {

                // A null month code leaves the strip invisible and keeps the invoice, balance and
                // date rows as they were inflated.
                if (items.get(position).getMonths() != null) {
                    holder.monthsLayout.setVisibility(View.VISIBLE);
                    holder.monthText.setVisibility(View.VISIBLE);
                    holder.invoiceLayout.setVisibility(View.GONE);
                    holder.balanceLayout.setVisibility(View.GONE);
                    holder.dateLayout.setVisibility(View.GONE);
                    holder.monthsLayout.setBackgroundColor(Color.GREEN);

                    // Codes must have two digits: "03" shows March, while "3" matches no branch
                    // and leaves the month text unchanged.
                    if (items.get(position).getMonths().equalsIgnoreCase("01")) {
                        holder.monthText.setText("January");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("02")) {
                        holder.monthText.setText("February");

                    } else if (items.get(position).getMonths().equalsIgnoreCase("03")) {
                        holder.monthText.setText("March");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("04")) {
                        holder.monthText.setText("April");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("05")) {
                        holder.monthText.setText("May");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("06")) {
                        holder.monthText.setText("June");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("07")) {
                        holder.monthText.setText("July");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("08")) {
                        holder.monthText.setText("August");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("09")) {
                        holder.monthText.setText("September");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("10")) {
                        holder.monthText.setText("October");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("11")) {
                        holder.monthText.setText("November");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("12")) {
                        holder.monthText.setText("December");
                    } else if (items.get(position).getMonths().equalsIgnoreCase("04"))
                        holder.monthText.setText("December");

                } else {
                    holder.monthsLayout.setVisibility(View.INVISIBLE);
                    holder.monthText.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // A final copy of the position that the listener can capture.
            final int p = position;

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(context, Razor_pay.class);
                    // The keys invoiceID, Test_Pay and pay_amount are what the payment screen
                    // receives; the values are read from items when the card is tapped.
                    i.putExtra("invoiceID", items.get(p).getInvoiceID());
                    i.putExtra("Test_Pay", items.get(p).getFeeType());
                    // pay_amount carries the raw getAmount() text, not the payment amount shown
                    // on the card.
                    i.putExtra("pay_amount", items.get(p).getAmount());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(i);
                }
            });

        }else {

            // A failed record gets no click listener, and its message appears as a short toast
            // each time the row is bound.
            Toast.makeText(context,items.get(position).getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView amountText, yearText, paymentIdText, payAmountText, testPayText, secondText, invoiceIdText, extraText;
        TextView dateText, monthText;
        CardView cardView;
        LinearLayout monthsLayout, invoiceLayout, dateLayout, balanceLayout;
        TextView paymentIdLabel,dueDateLabel,feeTypeLabel,totalAmountLabel,paymentTitleText,dueAmountTitleText,paymentAmountTitleText,balanceTitleText;

        public PaymentViewHolder(View itemView) {
            super(itemView);

            // The same holder class serves both layouts; on no_data_found these lookups return
            // null.
            cardView = (CardView) itemView.findViewById(R.id.cardddviewsss);

            monthsLayout = (LinearLayout) itemView.findViewById(R.id.months_sss);
            invoiceLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout_invoce);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout_date);
            balanceLayout = (LinearLayout) itemView.findViewById(R.id.lienear_layout_bal);

            monthText = (TextView) itemView.findViewById(R.id.main3tx_months_ss);
            dateText = (TextView) itemView.findViewById(R.id.main3tx_date_s);
            invoiceIdText = (TextView) itemView.findViewById(R.id.main3tx1);
            secondText = (TextView) itemView.findViewById(R.id.main3tx2);
            testPayText = (TextView) itemView.findViewById(R.id.main3tx3);
            payAmountText = (TextView) itemView.findViewById(R.id.main3tx4);
            yearText = (TextView) itemView.findViewById(R.id.main3tx5);
            paymentIdText = (TextView) itemView.findViewById(R.id.main3tx6);
            amountText = (TextView) itemView.findViewById(R.id.main3tx7);
            extraText = (TextView) itemView.findViewById(R.id.main3tx8);

            paymentIdLabel = (TextView) itemView.findViewById(R.id.main3tx1b);
            dueDateLabel =(TextView) itemView.findViewById(R.id.main3tx2b);
            feeTypeLabel =(TextView) itemView.findViewById(R.id.main3tx3b);
            totalAmountLabel =(TextView)itemView.findViewById(R.id.main3tx4b);
            paymentTitleText =(TextView) itemView.findViewById(R.id.main3tx5b);
            dueAmountTitleText = (TextView) itemView.findViewById(R.id.main3tx6b);
            paymentAmountTitleText = (TextView)itemView.findViewById(R.id.main3tx7b);
            balanceTitleText = (TextView)itemView.findViewById(R.id.main3tx8b);
             // Runs for every holder created, so the adapter field always holds the copy loaded by
             // the newest holder.
             animation = AnimationUtils.loadAnimation(context,R.anim.left);

        }

        }

}
