/*
 * Shows exam timetable records in a RecyclerView, giving each record either a timetable card or a
 * no-data layout depending on its success flag. getItemViewType returns the position, so
 * onCreateViewHolder can look up the record for the holder it is about to inflate.
 * onBindViewHolder fills the card only when that same flag is set. The records list is held by
 * reference, so its size and contents at bind time decide what is shown.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;

import java.util.List;

public class ExamTimetableAdapter extends RecyclerView.Adapter<ExamTimetableAdapter.ExamTimetableViewHolder> {

    Context context;
    List<SchoolRecord> items;
    LayoutInflater inflater;
    Animation slideAnimation;


    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it and
     * passes it straight into the new holder.
     */
    View itemView;

    public ExamTimetableAdapter(Context c, List<SchoolRecord> data) {

        context = c;
        items =data;

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row becomes its own view type, so holders are never recycled between rows; with
        // three records the types are 0, 1 and 2.
        return position;
    }

    @Override
    public ExamTimetableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = LayoutInflater.from(parent.getContext());

        // viewType is the position (getItemViewType), so each record picks its own layout.
        if (items.get(viewType).isSuccess()){
            itemView = inflater.inflate(R.layout.raw_exam_time_table, parent, false);
        }else{
            itemView = inflater.inflate(R.layout.no_data_found, parent, false);
        }

        return new ExamTimetableViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ExamTimetableViewHolder holder,  int position) {

        // A row inflated from no_data_found has none of the timetable ids, so its holder fields
        // are null and are touched only when the flag is set.
        if(items.get(position).isSuccess()) {

           // The slide-in animation is loaded afresh on every bind and attached to the card.
           slideAnimation = AnimationUtils.loadAnimation(context,R.anim.enter_from_left);
            holder.cardView.setAnimation(slideAnimation);

            holder.datesText.setText(items.get(position).getEdate());
            holder.roomText.setText(items.get(position).getRoom());
            holder.subjectText.setText(items.get(position).getSubject());
            holder.startTimeText.setText(items.get(position).getStartTime());
            holder.endTimeText.setText(items.get(position).getEndTime());

        }

    }

    public class ExamTimetableViewHolder extends RecyclerView.ViewHolder {

        TextView datesText, subjectText, startTimeText, endTimeText, roomText;
        CardView cardView;

        public ExamTimetableViewHolder(View itemView) {
            super(itemView);
            datesText = (TextView) itemView.findViewById(R.id.tx_datess);
            subjectText = (TextView) itemView.findViewById(R.id.tx_subject_time_table);
            startTimeText = (TextView) itemView.findViewById(R.id.tx_time_table_starttime);
            endTimeText = (TextView) itemView.findViewById(R.id.tx_end_time);
            roomText = (TextView) itemView.findViewById(R.id.tx_rooms);
            cardView = (CardView) itemView.findViewById(R.id.layout_examtimetable);

        }
    }
}
