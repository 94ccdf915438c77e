/*
 * Shows book-issue records in a RecyclerView, one card per record, inflated from the payments
 * layout. The view holder finds eight value views and eight matching label views once for each
 * inflated row. onBindViewHolder then copies eight string fields of the record at that position
 * into the value views and writes fixed captions into the labels. The records list is kept by
 * reference, so its contents at bind time decide what appears.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;

import java.util.List;

public class BookIssueAdapter extends RecyclerView.Adapter<BookIssueAdapter.BookViewHolder> {
    /**
     * Assigned by reference, not copied; getItemCount reads its size on each call, so later edits
     * to the list only show after the RecyclerView is notified of them.
     */
    List<SchoolRecord> records;
    public BookIssueAdapter(Context context, List<SchoolRecord> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        // Set the text for fields
        holder.bookIdText.setText(records.get(position).getBookID());
        holder.issueIdText.setText(records.get(position).getIssueID());
        holder.bookNameText.setText(records.get(position).getBook());
        holder.authorText.setText(records.get(position).getAuthor());
        holder.priceText.setText(records.get(position).getPrice());
        holder.issueDateText.setText(records.get(position).getIssueDate());
        holder.dueDateText.setText(records.get(position).getDueDate());
        holder.returnDateText.setText(records.get(position).getReturnDate());

        // Set the text for labels
        holder.bookIdLabel.setText("BookID");
        // The captions never change, but they are rewritten on every bind, so a recycled row
        // always carries the same labels as a fresh one.
        holder.issueIdLabel.setText("IssueID");
        holder.bookNameLabel.setText("Book Name");
        holder.authorLabel.setText("Author");
        holder.priceLabel.setText("Price");
        holder.issueDateLabel.setText("Issue Date");
        holder.dueDateLabel.setText("Due Date");
        holder.returnDateLabel.setText("Return Date");
    }
    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the payments layout must
        // hold every id BookViewHolder looks up, or the matching field stays null and setText in
        // onBindViewHolder throws.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payments, parent, false);
        return new BookViewHolder(view);
    }
    /**
     * Caches the view lookups so that findViewById runs once per inflated row, not on every bind.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView bookIdText, issueIdText, bookNameText, authorText, priceText, issueDateText, dueDateText, returnDateText;
        TextView bookIdLabel, issueIdLabel, bookNameLabel, authorLabel, priceLabel, issueDateLabel, dueDateLabel, returnDateLabel;
        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardddviewsss);
            bookIdText = itemView.findViewById(R.id.main3tx1);
            issueIdText = itemView.findViewById(R.id.main3tx2);
            bookNameText = itemView.findViewById(R.id.main3tx3);
            authorText = itemView.findViewById(R.id.main3tx4);
            priceText = itemView.findViewById(R.id.main3tx5);
            issueDateText = itemView.findViewById(R.id.main3tx6);
            dueDateText = itemView.findViewById(R.id.main3tx7);
            returnDateText = itemView.findViewById(R.id.main3tx8);

            bookIdLabel = itemView.findViewById(R.id.main3tx1b);
            issueIdLabel = itemView.findViewById(R.id.main3tx2b);
            bookNameLabel = itemView.findViewById(R.id.main3tx3b);
            authorLabel = itemView.findViewById(R.id.main3tx4b);
            priceLabel = itemView.findViewById(R.id.main3tx5b);
            issueDateLabel = itemView.findViewById(R.id.main3tx6b);
            dueDateLabel = itemView.findViewById(R.id.main3tx7b);
            returnDateLabel = itemView.findViewById(R.id.main3tx8b);


        }
    }
}
