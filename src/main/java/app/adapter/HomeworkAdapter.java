/*
 * Lists homework entries as cards showing the subject, a class label, the date, the text and a 600
 * by 400 Picasso image, and opens the single-view screen for the tapped entry. Every row uses the
 * hwork layout, but getItemViewType returns the position, which gives each row its own view type
 * so holders are not shared between rows. onBindViewHolder does all of its work inside one try
 * block. Any exception during binding is printed, and the row is left partly filled instead of
 * stopping the list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;
import com.fenvozo.www.myschool.Single_Homework_view;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {

    Context context;
    List<SchoolRecord> items;
    View itemView;
    Animation animation;


    public HomeworkAdapter(Context c, List<SchoolRecord> data) {
        context = c;
        items =data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift when items are inserted or removed ahead of a
        // row.
        return position;
    }

    @Override
    public HomeworkAdapter.HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hwork, parent, false);
        return new HomeworkViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(HomeworkAdapter.HomeworkViewHolder holder, final int position) {
        try {
            // The slide-in animation is reloaded and attached to the card on every bind.
            animation = AnimationUtils.loadAnimation(context, R.anim.enter_from_left );
            holder.cardView.setAnimation(animation);

            RequestCreator requestCreator = Picasso.get().load(items.get(position).getImagePath());
            requestCreator.resize(600, 400);
            requestCreator.into(holder.homeworkImage);

            holder.subjectText.setText(items.get(position).getSubject());
            // For std "5" and section "A" the label reads "STD/SEC-5/A".
            holder.classText.setText("STD/SEC-" + items.get(position).getStd() + "/" + items.get(position).getSection());

            holder.dateText.setText(items.get(position).getDate());
            holder.descriptionText.setText(items.get(position).getTexts());


            // Each bind sets a new listener in place of the old one. It keeps the bind-time
            // position and reads the record from items again only when tapped.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, Single_Homework_view.class);
                    // The extras carry this record's id, image path and text. The keys must match
                    // the ones the detail screen reads.
                    i.putExtra("idss", items.get(position).getId());
                    i.putExtra("imagess", items.get(position).getImagePath());
                    i.putExtra("texts", items.get(position).getTexts());
                    // NEW_TASK lets a non-Activity context start the screen; combined with
                    // MULTIPLE_TASK, each tap starts a separate task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(i);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class HomeworkViewHolder extends RecyclerView.ViewHolder {
        ImageView homeworkImage;
        TextView subjectText, classText, dateText,descriptionText;
        LinearLayout layout;
        CardView cardView;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            layout =(LinearLayout)itemView.findViewById(R.id.linearlayouthwork);
            cardView = (CardView) itemView.findViewById(R.id.cardviewhome);
            homeworkImage = (ImageView) itemView.findViewById(R.id.imageviewhomework);
            subjectText = (TextView)itemView.findViewById(R.id.txhomeworksubject);
            classText = (TextView)itemView.findViewById(R.id.txhomewrokstd);
            dateText = (TextView)itemView.findViewById(R.id.tx_homework_date);
            descriptionText = (TextView)itemView.findViewById(R.id.tx_homework_text);

        }
    }
}
