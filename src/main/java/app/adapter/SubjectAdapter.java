/*
 * Shows a list of SchoolRecord entries in a RecyclerView, one row per record, each with labeled
 * subject, final mark, pass mark, teacher and author text and a rounded photo loaded by Picasso.
 * RecyclerView calls onCreateViewHolder to inflate view_subject and cache its child views in
 * SubjectViewHolder, then calls onBindViewHolder to fill those views from the record at each
 * position. The constructor stores the given list by reference, so the row count follows that
 * list's current size.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;
import com.fenvozo.www.myschool.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    List<SchoolRecord> subjects;


    public SubjectAdapter(Context context, List<SchoolRecord> subjects) {

        this.subjects = subjects;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly on every layout pass.
        return subjects.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the adapter position, so the third row has id 2.
        return position;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {

        // Each label is joined to the getter's result, so a null value shows as the text "null".
        holder.subjectName.setText("Subject :  "+subjects.get(position).getSubject());
        holder.finalMarkText.setText("Final Mark :  "+subjects.get(position).getFinalMark());
        holder.passMarkText.setText("Pass mark :  "+subjects.get(position).getPassMark());
        holder.teacherText.setText("Teacher Name :  "+subjects.get(position).getTeacherName());
        holder.subjectAuthorText.setText("Subject Author :  "+subjects.get(position).getSubjectAuthor());

        // The photo loads asynchronously and is rounded before Picasso places it into the holder's
        // ImageView.
        RequestCreator requestCreator = Picasso.get().load(subjects.get(position).getPhoto());
        requestCreator.transform(new RoundedTransformation(220, 0));
        requestCreator.into(holder.subjectImage);



    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so a holder is
        // only reused for the row at the same position.
        return position;
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while the parent's
        // layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.view_subject, parent, false);
        return new SubjectViewHolder(itemView);
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        ImageView subjectImage;
        TextView subjectName;
        TextView finalMarkText;
        TextView passMarkText;
        TextView teacherText;
        TextView subjectAuthorText;
        public SubjectViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder, so binding does not repeat these
            // findViewById calls.
            subjectImage = itemView.findViewById(R.id.v_s_ImageView);
            subjectName = itemView.findViewById(R.id.v_s_subject);
            finalMarkText = itemView.findViewById(R.id.v_s_final_mark);
            passMarkText = itemView.findViewById(R.id.v_s_passmark);
            teacherText = itemView.findViewById(R.id.v_s_teacher);
            subjectAuthorText = itemView.findViewById(R.id.v_s_subject_author);
        }
    }
}
