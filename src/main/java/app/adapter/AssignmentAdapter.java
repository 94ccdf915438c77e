/*
 * Shows a list of SchoolRecord assignments in a RecyclerView and starts a PdfDownloader for a
 * row's attachment when its attach label is tapped. onCreateViewHolder inflates a row and the
 * holder looks up its views once; onBindViewHolder then fills those views from the record at the
 * bound position. The activity and list passed to the constructor are held by reference, so the
 * row count and the bound content follow whatever that list holds when the RecyclerView asks for
 * them.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.Main3Activity;
import com.fenvozo.www.myschool.PdfDownloader;
import com.fenvozo.www.myschool.R;

import java.util.List;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.AssignmentViewHolder> {

    /**
     * Activity handed to every PdfDownloader that a tap creates.
     */
    Main3Activity activity;
    List<SchoolRecord> assignments;

    public AssignmentAdapter(Main3Activity activity, List<SchoolRecord> assignments) {
       this.activity=activity;
        this.assignments=assignments;
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so adding to or removing from that
        // list changes it without a new adapter.
        return assignments.size();
    }

    @Override
    public void onBindViewHolder(final AssignmentViewHolder holder, final int position) {

        // Each label is a fixed prefix joined to the record's value, so a null getter result shows
        // as the text "null" after the prefix.
        holder.titleView.setText("Title        "+assignments.get(position).getTitle());
        holder.descriptionView.setText("Description :"+assignments.get(position).getDescription());
        holder.dateView.setText("Last Date :"+assignments.get(position).getDeadlineDate());
        holder.subjectView.setText("Subject  :"+assignments.get(position).getSubject());
        assignments.get(position).getPhoto();

        // The listener reads the list again at tap time with the position captured at bind, so it
        // opens the attachment of whatever record sits at that index then.
        holder.attachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The record's getPhoto value is the attachment source; building the PdfDownloader
                // is the whole action and the object is not kept.
                new PdfDownloader(activity, assignments.get(position).getPhoto());
            }
        });

    }

    @Override
    public AssignmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still applies the row XML's layout params.
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assignments, viewGroup, false);
        AssignmentViewHolder viewHolder = new AssignmentViewHolder(viewItem);
        return viewHolder;
    }

    /**
     * Holds the row's views, found once per inflated row, so each bind only sets text and
     * listeners.
     */
    public class AssignmentViewHolder extends RecyclerView.ViewHolder{
        TextView titleView,descriptionView,dateView,attachView,subjectView,attachOpenView;
        LinearLayout assignmentLayout;

        public AssignmentViewHolder(View itemView) {
            super(itemView);

            titleView= (TextView) itemView.findViewById(R.id.tx_ass_title);
            descriptionView= (TextView) itemView.findViewById(R.id.tx_ass_description);
            dateView= (TextView) itemView.findViewById(R.id.tx_ass_date);
            attachView= (TextView) itemView.findViewById(R.id.tx_ass_attach);
            subjectView= (TextView) itemView.findViewById(R.id.tx_ass_subject);
            attachOpenView= (TextView) itemView.findViewById(R.id.tx_ass_attach_open);
            assignmentLayout= (LinearLayout) itemView.findViewById(R.id.assignment_linearlayout2);

        }
    }
}
