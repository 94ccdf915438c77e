/*
 * Shows leave requests as cards with the leave id, student name, class, section, roll number and a
 * Picasso photo, and opens the leave detail screen for the tapped card. All rows share the
 * stopview layout. The holder field names follow that layout's ids, not the data placed in them,
 * so the real mapping is the one set in onBindViewHolder. Tapping passes the student name, the
 * leave id and the parson name, Adhar number and phone on to the detail screen.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.Leaves_students;
import com.fenvozo.www.myschool.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.LeaveViewHolder> {

    Context context;
    List<SchoolRecord> items;
    Animation animation;
    View itemView;

    public LeaveAdapter(Context c, List<SchoolRecord> data) {
        context = c;
        items =data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(LeaveViewHolder holder, int position) {

        animation = AnimationUtils.loadAnimation(context,R.anim.enter_from_left);
        holder.cardView.setAnimation(animation);

        // Each caption is joined to the raw value, so a leave id of 12 appears as "Leave ID-:12".
        holder.stopNumberText.setText("Leave ID-:"+items.get(position).getLeaveID());
        // stopPlaceText shows the student name, schoolNameText the class, studentNameText the
        // section and studentIdText the roll number.
        holder.stopPlaceText.setText("student Name- :"+items.get(position).getStudentName());
        holder.schoolNameText.setText("Classes- :"+items.get(position).getStd());
        holder.studentNameText.setText("Section-:"+items.get(position).getSection());
        holder.studentIdText.setText("Roll NO-:"+items.get(position).getRoll());

        // Picasso loads the photo path in the background and resizes it to 600 by 400 before
        // setting it on the image view.
        RequestCreator requestCreator = Picasso.get().load(items.get(position).getPhoto());
        requestCreator.resize(600, 400);
        requestCreator.into(holder.photoImage);

        // The record is read from items again when the card is tapped, so the extras reflect the
        // list contents at that index at tap time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Leaves_students.class);
                i.putExtra("student_name", items.get(position).getStudentName());
                i.putExtra("leaveID", items.get(position).getLeaveID());
                i.putExtra("parson_name", items.get(position).getParsonName());
                i.putExtra("parson_adhar_no", items.get(position).getParsonAdharNo());
                i.putExtra("parson_phone", items.get(position).getParsonPhone());
                // NEW_TASK lets the stored context start the activity even when it is not an
                // Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(i);
            }
        });
    }

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, and this adapter does not override getItemViewType,
        // so holders are recycled across rows.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stopview,parent, false);
        return new LeaveViewHolder(itemView);
    }

    public class LeaveViewHolder extends RecyclerView.ViewHolder {

        ImageView photoImage;
        TextView stopNumberText, stopPlaceText, schoolNameText, studentNameText, studentIdText;
        CardView cardView;

        public LeaveViewHolder(View itemView) {
            super(itemView);

            photoImage = (ImageView) itemView.findViewById(R.id.VolleyImageViewstop);
            stopNumberText = (TextView)itemView.findViewById(R.id.stopnumber);
            stopPlaceText = (TextView)itemView.findViewById(R.id.stopplace);
            schoolNameText = (TextView)itemView.findViewById(R.id.schoolname);
            studentNameText = (TextView)itemView.findViewById(R.id.studentname);
            studentIdText = (TextView)itemView.findViewById(R.id.studentid);
            cardView = (CardView) itemView.findViewById(R.id.cardview1);
        }
    }
}
