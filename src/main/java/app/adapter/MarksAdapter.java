/*
 * Shows a student's subject marks, one row per SchoolRecord, and each record's isSuccess flag
 * chooses its layout. Each position is its own view type, so onCreateViewHolder can look the
 * record up by viewType and inflate either the marks row or a no-data row. onBindViewHolder fills
 * in subject, percentage and obtained mark only for successful records. For the rest it shows a
 * "No Data Found" toast.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;

import java.util.List;

public class MarksAdapter extends RecyclerView.Adapter<MarksAdapter.MarksViewHolder> {

    List<SchoolRecord> marks;
    Animation animation;
    Context context;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View v;

    public MarksAdapter(List<SchoolRecord> marks, Context context) {
        this.marks = marks;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MarksViewHolder holder, int position) {
        if (marks.get(position).isSuccess()) {
            // Reloaded on each bind, so each row starts its own slide-in animation instance.
            animation = AnimationUtils.loadAnimation(context, R.anim.left);
            holder.marksLayout.setAnimation(animation);
            holder.subjectText.setText(marks.get(position).getSubject());
            // markText gets the percentage and obtainedText gets the mark, the reverse of what
            // their names suggest.
            holder.markText.setText(marks.get(position).getPercentage());
            holder.obtainedText.setText(marks.get(position).getMark());
            holder.marksLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Do nothing on click
                }
            });
        } else {
            // The toast appears each time a failed record's row is bound, for example again after
            // scrolling back to it.
            Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Besides feeding onCreateViewHolder the index, this keeps RecyclerView from reusing a row
        // at any other position.
        return position;
    }

    @NonNull
    @Override
    public MarksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the position (getItemViewType), so each record picks its own layout.
        v = LayoutInflater.from(parent.getContext())
                .inflate(marks.get(viewType).isSuccess() ? R.layout.rawsubjectmarks : R.layout.no_data_found, parent, false);
        return new MarksViewHolder(v);
    }

    public class MarksViewHolder extends RecyclerView.ViewHolder {
        TextView subjectText, markText, obtainedText;
        LinearLayout marksLayout;
        public MarksViewHolder(@NonNull View itemView) {
            super(itemView);
            marksLayout = itemView.findViewById(R.id.linierlayout_studentmarks);
            subjectText = itemView.findViewById(R.id.student_mark_subject);
            markText = itemView.findViewById(R.id.tx_student_mark_mark);
            // If the no_data_found layout lacks these ids, the fields stay null; that row's bind
            // never touches them, because it checks isSuccess first.
            obtainedText = itemView.findViewById(R.id.txobtain);
        }
    }

}
