/*
 * Shows SchoolRecord items whose getMessage value picks both the layout and how it is filled:
 * "Transport" records use a transport-detail row, and all others use an event row styled for
 * Event, Holiday or Notice. getItemViewType returns the position, so onCreateViewHolder can look
 * up the record at that index to choose the layout, and onBindViewHolder repeats the same
 * case-insensitive test to fill it. The holder looks up the views of both layouts, and
 * findViewById returns null for those absent from the inflated one, so the two methods must choose
 * the same branch for every record.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;
import com.fenvozo.www.myschool.RoundedTransformation;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    Context context;
    List<SchoolRecord> items;
    View itemView;

    public EventAdapter(Context context, List<SchoolRecord> items) {
        this.context=context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Counted from the shared list on each call, so it changes when the caller's list changes.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final EventViewHolder holder, final int position) {

        // Mirrors the layout choice in onCreateViewHolder; the transport branch only touches the
        // transport layout's views.
        if (items.get(position).getMessage().equalsIgnoreCase("Transport")) {

            // Picasso loads the photo URL, fitted to the image view, through
            // RoundedTransformation(150, 5).
            RequestCreator creator = Picasso.get().load(items.get(position).getPhoto());
            creator.transform(new RoundedTransformation(150, 5));
            creator.fit();
            creator.into(holder.detailImage);

            holder.nameView.setText(items.get(position).getName());
            holder.routeView.setText(items.get(position).getRoute());
            holder.vehicleView.setText(items.get(position).getVehicle());
            holder.fareView.setText(items.get(position).getFare());
            holder.emailView.setText(items.get(position).getEmail());
            holder.phoneView.setText(items.get(position).getPhone());
            holder.addressView.setText(items.get(position).getAddress());



        }  else {

            // The image is made visible first because only the Notice branch hides it.
            holder.eventImage.setVisibility(View.VISIBLE);
            if (items.get(position).getMessage().equalsIgnoreCase("Event")) {
                // Only Event rows turn the times view visible; Holiday rows set its text but leave
                // the visibility the layout declares.
                holder.timesView.setVisibility(View.VISIBLE);
                holder.titleView.setText("Title   " + items.get(position).getTitle());
                holder.titleView.setBackgroundResource(R.drawable.bg_teal);
                holder.detailsView.setText("Description  :" + items.get(position).getDetails());
                holder.datesView.setText("Start From  :" + items.get(position).getFromDate() + "    End To :" + items.get(position).getToDate());
                holder.timesView.setText("Start From  :" + items.get(position).getFromTime() + "    End To :" + items.get(position).getToTime());
            } else if (items.get(position).getMessage().equalsIgnoreCase("Holiday")) {
                holder.titleView.setText("Title   " + items.get(position).getTitle());
                holder.titleView.setBackgroundResource(R.drawable.bg_orenge);
                holder.detailsView.setText("Description  :" + items.get(position).getDetails());
                holder.datesView.setText("Start From  :" + items.get(position).getFromDate() + "    End To :" + items.get(position).getToDate());
                holder.timesView.setText("Start From  :" + items.get(position).getFromTime() + "    End To :" + items.get(position).getToTime());
            } else if (items.get(position).getMessage().equalsIgnoreCase("Notice")) {

                // Notice rows hide the image and leave the times text untouched, showing only the
                // start date.
                holder.eventImage.setVisibility(View.GONE);
                holder.titleView.setText("Title   " + items.get(position).getTitle());
                holder.titleView.setBackgroundResource(R.drawable.bg_red);
                holder.detailsView.setText("Notice  :" + items.get(position).getDetails());
                holder.datesView.setText("Start From  :" + items.get(position).getFromDate());

            }else {

                // Any other message value shows the nodata drawable through Glide, toasts "No Data
                // Found" on every bind of that row, and returns before the photo load below.
                Glide.with(context).load(R.drawable.nodata).into(holder.eventImage);
                Toast.makeText(context,"No Data Found",Toast.LENGTH_SHORT).show();
                return;

            }


            // Reached by Event, Holiday and Notice rows; for Notice the image still loads into the
            // hidden view.
            Picasso.get().load(items.get(position).getPhoto()).into(holder.eventImage);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position lets onCreateViewHolder use viewType as a list index.
        return position;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is the position here, so a list that shrinks between getItemViewType and this
        // call can make this lookup fail.
        if (items.get(viewType).getMessage().equalsIgnoreCase("Transport")) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_transport, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_event, parent, false);
        }


        return new EventViewHolder(itemView);
    }

    /**
     * Looks up the views of both the event and transport layouts in one holder; only those in the
     * inflated layout are non-null.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, detailsView, datesView, timesView,addressView,emailView,phoneView,nameView,fareView,routeView,vehicleView;
        ImageView eventImage,detailImage;
        CardView eventCard;

        public EventViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.event_title);
            detailsView = (TextView) itemView.findViewById(R.id.event_details);
            datesView = (TextView) itemView.findViewById(R.id.event_dates);
            timesView = (TextView) itemView.findViewById(R.id.event_times);
            eventImage = (ImageView) itemView.findViewById(R.id.event_images);
            eventCard = (CardView) itemView.findViewById(R.id.eventcardview);
            detailImage = (ImageView) itemView.findViewById(R.id.D_image);
            addressView = (TextView) itemView.findViewById(R.id.D_address);
            emailView = (TextView) itemView.findViewById(R.id.D_email);
            phoneView = (TextView) itemView.findViewById(R.id.D_phone);
            nameView = (TextView) itemView.findViewById(R.id.D_name);
            fareView = (TextView) itemView.findViewById(R.id.D_fare);
            routeView = (TextView) itemView.findViewById(R.id.D_route);
            vehicleView = (TextView) itemView.findViewById(R.id.D_vehicle);
        }
    }
}
