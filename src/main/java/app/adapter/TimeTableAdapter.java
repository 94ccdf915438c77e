/*
 * Shows timetable entries as cards, using the same position-as-view-type scheme as MarksAdapter to
 * choose between a timetable layout and a no-data layout for each record. Binding fills in room,
 * teacher, subject, start time and end time only for records whose isSuccess is true. Each bind
 * also reads the usertypeID preference and hides the teacher name when it equals "2".
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.fenvozo.www.myschool.R;

import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.TimeTableViewHolder> {
    Context context;
    List<SchoolRecord> timeTables;
    Animation animation;
    View v;
    SharedPreferences preferences;
    /**
     * Read again from preferences on every bind, so a change to the stored user type applies on
     * the next bind.
     */
    String userType;

    public TimeTableAdapter(Context context, List<SchoolRecord> timeTables) {
        this.context = context;
        this.timeTables = timeTables;
    }

    @Override
    public int getItemCount() {
        return timeTables.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TimeTableViewHolder holder, int position) {
        preferences = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // A missing key gives "", which does not equal "2", so the teacher stays visible.
        userType = preferences.getString("usertypeID", "");
        // Nothing is set for failed records; their row shows the no-data layout as inflated.
        if (timeTables.get(position).isSuccess()) {
            animation = AnimationUtils.loadAnimation(context, R.anim.enter_from_left);
            holder.cardView.setAnimation(animation);
            // dayText shows the room, not a day; room 12 appears as "Room :12".
            holder.dayText.setText("Room :" + timeTables.get(position).getRoom());
            holder.teacherText.setText(timeTables.get(position).getName());
            holder.subjectText.setText(timeTables.get(position).getSubject());
            holder.startTimeText.setText(timeTables.get(position).getStartTime());
            holder.endTimeText.setText(timeTables.get(position).getEndTime());

            if (userType.equalsIgnoreCase("2")) {
                // INVISIBLE rather than GONE keeps the teacher's space, so the card layout stays
                // the same for every user type.
                holder.teacherText.setVisibility(View.INVISIBLE);
            } else {
                holder.teacherText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public TimeTableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the position (getItemViewType), so each record picks its own layout.
        v = LayoutInflater.from(parent.getContext())
                .inflate(timeTables.get(viewType).isSuccess() ? R.layout.raw_time_table : R.layout.no_data_found, parent, false);
        TimeTableViewHolder viewHolder = new TimeTableViewHolder(v);
        return viewHolder;
    }


    /**
     * For a no-data row, any of these ids missing from its layout stay null; binding never touches
     * them, because it checks isSuccess first.
     */
    public class TimeTableViewHolder extends RecyclerView.ViewHolder {
        TextView subjectText, startTimeText, endTimeText, dayText, teacherText;
        CardView cardView;
        public TimeTableViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tx_day_time_table);
            subjectText = itemView.findViewById(R.id.tx_subject_time_table);
            startTimeText = itemView.findViewById(R.id.tx_time_table_starttime);
            endTimeText = itemView.findViewById(R.id.tx_end_time);
            teacherText = itemView.findViewById(R.id.tx_subject_teachar);
            cardView = itemView.findViewById(R.id.cardview_dailytimetable);
        }
    }

}
