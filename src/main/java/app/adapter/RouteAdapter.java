/*
 * Shows a bus route's stops. The stop stored as stop_no in the LoginDetails preferences gets a
 * green row, and the stop equal to currentStop gets a check icon and a blinking bus. Each bind
 * first resets the background, icon and bus layout so a recycled row keeps no marks from an
 * earlier position, then applies at most one mark. When a stop matches both values, the stored
 * stop wins. It shares the routeview layout with BusStopAdapter, and each view holder writes the
 * time it was created into its time view.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {
    List<SchoolRecord> routes;
    SharedPreferences preferences;
    /**
     * currentStop is fixed by the constructor; stopNo is read again from preferences on every
     * bind.
     */
    String currentStop, stopNo;
    Context context;
    Animation blinkAnimation;

    public RouteAdapter(Context context, List<SchoolRecord> routeList, String currentStop, SchoolRecord route) {
        this.context = context;
        this.routes = routeList;
        this.currentStop = currentStop;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
        preferences = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        String url = preferences.getString("urls", "");
        stopNo = preferences.getString("stop_no", "");

        // Show the current stop as a Toast message
        Toast.makeText(context, "" + currentStop, Toast.LENGTH_SHORT).show();
        // currentStop must not be null here, because trim and the comparison below would throw.
        Log.d("Lat Loc", "/n" + currentStop.trim());

        // Set the current stop number text
        holder.stopsNumText.setText(currentStop);

        // Set the stop place, stop number and route number texts based on the current position in the routes list
        holder.stopPlaceText.setText("Stop Place" + routes.get(position).getStopName());
        holder.stopNumberText.setText(routes.get(position).getStopNo());
        // Labels and values are joined without a space: a transport id of 7 shows as "Route No7",
        // and a stop name of Main shows as "Stop PlaceMain".
        holder.routeNumberText.setText("Route No" + routes.get(position).getTransportID());

        // Check if the current position matches the stored stop_no and change layout accordingly
        holder.routeLayout.setBackgroundColor(Color.TRANSPARENT);
        holder.checkIcon.setVisibility(View.INVISIBLE);
        holder.busLayout.setVisibility(View.GONE);
        // getStopNo() must not be null; the match ignores case, so "a1" equals "A1".
        if (routes.get(position).getStopNo().equalsIgnoreCase(stopNo)) {
            holder.routeLayout.setBackgroundColor(Color.GREEN);
        } else if (routes.get(position).getStopNo().equalsIgnoreCase(currentStop)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.busLayout.setVisibility(View.VISIBLE);
            // blinkAnimation is the one loaded by the most recent RouteViewHolder constructor and
            // is shared across rows.
            holder.busLayout.setAnimation(blinkAnimation);
        }
    }


    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.routeview, parent, false);
        return new RouteViewHolder(view);
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {
        LinearLayout routeLayout, busLayout;
        TextView stopNumberText, stopPlaceText, timeText, routeNumberText, stopsNumText;
        ImageView checkIcon;
        public RouteViewHolder(@NonNull View itemView) {
            super(itemView);
            // Initialize the UI elements and load the blinking animation
            routeLayout = itemView.findViewById(R.id.linearlayoutbusroute);
            busLayout = itemView.findViewById(R.id.bus_layout_route);
            stopNumberText = itemView.findViewById(R.id.stopnumber);
            stopPlaceText = itemView.findViewById(R.id.stopplace);
            timeText = itemView.findViewById(R.id.timeszone);
            routeNumberText = itemView.findViewById(R.id.routenumber);
            checkIcon = itemView.findViewById(R.id.rightcheck);
            stopsNumText = itemView.findViewById(R.id.stops_num);
            blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);

            // Get the current time from the system and display it in the time text view
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
            // The time is set once, when the holder is created, and is not refreshed on bind, so a
            // recycled row keeps its original time.
            timeText.setText(currentDateTimeString);
        }
    }

}
