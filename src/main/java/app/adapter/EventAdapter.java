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
    TextView titleView, detailsView, datesView, timesView,addressView,emailView,phoneView,nameView,fareView,routeView,vehicleView;
    ImageView eventImage,detailImage;
    CardView eventCard;

    public EventAdapter(Context context, List<SchoolRecord> items) {
        this.context=context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final EventViewHolder holder, final int position) {

        if (items.get(position).getMessage().equalsIgnoreCase("Transport")) {

            RequestCreator creator = Picasso.get().load(items.get(position).getPhoto());
            creator.transform(new RoundedTransformation(150, 5));
            creator.fit();
            creator.into(detailImage);

            nameView.setText(items.get(position).getName());
            routeView.setText(items.get(position).getRoute());
            vehicleView.setText(items.get(position).getVehicle());
            fareView.setText(items.get(position).getFare());
            emailView.setText(items.get(position).getEmail());
            phoneView.setText(items.get(position).getPhone());
            addressView.setText(items.get(position).getAddress());



        }  else {

            if (items.get(position).getMessage().equalsIgnoreCase("Event")) {
                timesView.setVisibility(View.VISIBLE);
                titleView.setText("Title   " + items.get(position).getTitle());
                titleView.setBackgroundResource(R.drawable.bg_teal);
                detailsView.setText("Description  :" + items.get(position).getDetails());
                datesView.setText("Start From  :" + items.get(position).getFromDate() + "    End To :" + items.get(position).getToDate());
                timesView.setText("Start From  :" + items.get(position).getFromTime() + "    End To :" + items.get(position).getToTime());
            } else if (items.get(position).getMessage().equalsIgnoreCase("Holiday")) {
                titleView.setText("Title   " + items.get(position).getTitle());
                titleView.setBackgroundResource(R.drawable.bg_orenge);
                detailsView.setText("Description  :" + items.get(position).getDetails());
                datesView.setText("Start From  :" + items.get(position).getFromDate() + "    End To :" + items.get(position).getToDate());
                timesView.setText("Start From  :" + items.get(position).getFromTime() + "    End To :" + items.get(position).getToTime());
            } else if (items.get(position).getMessage().equalsIgnoreCase("Notice")) {

                eventImage.setVisibility(View.GONE);
                titleView.setText("Title   " + items.get(position).getTitle());
                titleView.setBackgroundResource(R.drawable.bg_red);
                detailsView.setText("Notice  :" + items.get(position).getDetails());
                datesView.setText("Start From  :" + items.get(position).getFromDate());

            }else {

                Glide.with(context).load(R.drawable.nodata).into(eventImage);
                Toast.makeText(context,"No Data Found",Toast.LENGTH_SHORT).show();
                return;

            }


            Picasso.get().load(items.get(position).getPhoto()).into(eventImage);
        }

    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (items.get(viewType).getMessage().equalsIgnoreCase("Transport")) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_transport, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_event, parent, false);
        }


        return new EventViewHolder(itemView);
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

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
