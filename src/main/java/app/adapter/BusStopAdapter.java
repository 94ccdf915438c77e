/*
 * Lists bus stops in a RecyclerView, highlights the one equal to selectedStop, and on a tap posts
 * that stop to the server. Each bind reads the base URL, transport, user, username and vehicle
 * values from the LoginDetails preferences into shared fields. The click handler combines these
 * with the class, section and session ids given to the constructor to build a
 * crateNewDriverLocation call. getApiService builds the Retrofit instance lazily from the URL read
 * at bind time and reuses it after that. A modal progress dialog stays up until the call answers
 * or fails.
 */
package app.adapter;

import android.app.ProgressDialog;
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

import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.fenvozo.www.myschool.MySchoolApi;
import com.fenvozo.www.myschool.R;
import com.fenvozo.www.myschool.SchoolBusRoute;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BusStopAdapter extends RecyclerView.Adapter<BusStopAdapter.BusStopViewHolder> {
    /**
     * Shared by every row: each new view holder reloads both, and each bind reloads
     * slideAnimation, so rows use whichever instance was loaded last.
     */
    Animation slideAnimation, blinkAnimation;
    SharedPreferences preferences;
    /**
     * These are fields, not locals, because onBindViewHolder fills them and the click listener
     * reads them later; a tap therefore uses the values from the most recent bind of any row.
     */
    String urls, transportId, userId, username, vehicleNo, classId, sectionId, sessionId, selectedStop;
    Context context;
    List<SchoolRecord> stops;
    /**
     * Built once by getApiService and then cached; later changes to urls do not reach it.
     */
    Retrofit apiService;
    MySchoolApi busApi;
    ProgressDialog progressDialog;

    public BusStopAdapter(SchoolBusRoute context, List<SchoolRecord> stops, String classId, String sectionId, String sessionId, String selectedStop) {
        this.context = context;
        this.stops = stops;
        this.classId = classId;
        this.sectionId = sectionId;
        this.sessionId = sessionId;
        this.selectedStop = selectedStop;
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull BusStopViewHolder holder, final int position) {
        // Preferences are read on every bind rather than once in the constructor, so values stored
        // after the adapter was made still reach the next tap.
        preferences = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        urls = preferences.getString("urls", "");
        transportId = preferences.getString("transportID", "");
        userId = preferences.getString("userID", "");
        username = preferences.getString("username", "");
        preferences.getString("stop_no", "");
        vehicleNo = preferences.getString("vehicle_no", "");

        Log.d("STAtus", userId + stops.get(position).getStopNo() + username + "TRID" + transportId + "Vehicle" + vehicleNo);
        slideAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.left);
        holder.stopNumberText.setText(stops.get(position).getStopNo());
        holder.stopPlaceText.setText(stops.get(position).getStopName());
        // getStopNo() must not be null. The selected stop gets a red label and a blinking bus,
        // and every other stop gets yellow.
        if (stops.get(position).getStopNo().equalsIgnoreCase(selectedStop)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.busLayout.setVisibility(View.VISIBLE);
            // blinkAnimation is the instance loaded by the most recent BusStopViewHolder
            // constructor.
            holder.busLayout.setAnimation(blinkAnimation);
            holder.stopPlaceText.setBackgroundColor(Color.RED);
        } else {
            holder.stopPlaceText.setBackgroundColor(Color.YELLOW);
        }
        holder.routeLayout.setAnimation(slideAnimation);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
        // The listener captures the final position parameter, so a tap reports whatever stop is at
        // that index of stops when it is clicked.
        holder.routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row turns green at once, before the request is sent, and keeps that
                // colour whatever the server answers.
                v.setBackgroundColor(Color.GREEN);
                Toast.makeText(context, "Stop no click" + stops.get(position).getStopNo(), Toast.LENGTH_SHORT).show();
                // A new MySchoolApi proxy is created on each tap, but the Retrofit instance behind
                // it is shared.
                busApi = getApiService().create(MySchoolApi.class);
                // Argument order: user id, transport id, username, vehicle number, class, section,
                // session, then the tapped stop number.
                Call<ApiResponse> call = busApi.crateNewDriverLocation(userId,
                        transportId, username, vehicleNo,
                        classId, sectionId, sessionId,
                        stops.get(position).getStopNo());
                // Not cancelable, so the spinner blocks the screen until onResponse or onFailure
                // dismisses it; each tap replaces the field with a new dialog.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.progress_data_fetch));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Dismissed before the success check so that an HTTP error response also
                        // removes the dialog.
                        progressDialog.dismiss();
                        Log.i("TAGG ", "DATA" + new Gson().toJson(response.body()));
                        // Retrofit's body() is null for a non-2xx response, so getStatus is read
                        // only on success.
                        if (response.isSuccessful()) {
                            Log.d("STAtus", response.body().getStatus());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // String.valueOf turns a null message into the text "null".
                        Log.d("onFailure", String.valueOf(t.getMessage()));
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public BusStopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.routeview, parent, false);
        return new BusStopViewHolder(view);
    }

    /**
     * Needs urls to hold the base URL read in onBindViewHolder first; Retrofit.Builder.baseUrl
     * throws on an empty or malformed URL, and on one whose path does not end in "/". Later calls
     * return the cached instance even if urls has changed.
     */
    public Retrofit getApiService() {
        if (apiService == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(urls);
            builder.addConverterFactory(GsonConverterFactory.create());
            apiService = builder.build();
        }
        return apiService;
    }

    /**
     * Caches one stop row's views from the routeview layout, which RouteAdapter uses too, and
     * reloads the adapter's shared animations as a side effect.
     */
    public class BusStopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout routeLayout, busLayout;
        TextView stopNumberText, stopPlaceText, routeNumberText, stopsNumText;
        ImageView checkIcon;
        public BusStopViewHolder(@NonNull View itemView) {
            super(itemView);
            routeLayout = itemView.findViewById(R.id.linearlayoutbusroute);
            busLayout = itemView.findViewById(R.id.bus_layout_route);
            slideAnimation = AnimationUtils.loadAnimation(context, R.anim.left);
            stopNumberText = itemView.findViewById(R.id.stopnumber);
            stopPlaceText = itemView.findViewById(R.id.stopplace);
            routeNumberText = itemView.findViewById(R.id.routenumber);
            checkIcon = itemView.findViewById(R.id.rightcheck);
            stopsNumText = itemView.findViewById(R.id.stops_num);
            blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
        }
    }

}
