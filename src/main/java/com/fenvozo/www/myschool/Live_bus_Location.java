/*
 * Shows the assigned school bus's route, driver, vehicle, fare, photo and stop list, and refreshes
 * them from the server every 50 seconds. onCreate reads the base URL and transportID from
 * preferences and schedules a Timer whose task posts loadBusLocation to a main-thread Handler;
 * onDestroy cancels that Timer. Each loadBusLocation call queues a Retrofit getRoute request. A
 * successful reply replaces the text fields, the photo and the RecyclerView adapter.
 */
package com.fenvozo.www.myschool;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RouteAdapter;
import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Live_bus_Location extends AppCompatActivity {
    MySchoolApi apiService;
    SharedPreferences prefs;
    Retrofit retrofit;
    /**
     * busId holds the stop number from the latest bus details and is passed to RouteAdapter along
     * with the stops.
     */
    String baseUrl, busId, transportID;
    TextView routeText, driverText, vehicleText, fareText;
    RecyclerView busRecycler;
    RecyclerView.LayoutManager layoutManager;
    List<SchoolRecord> stops;
    RouteAdapter busAdapter;
    String logTag = "Live_bus_Location";
    ImageView busImage;

    Handler handler;
    Timer timerObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_bus__location);
        routeText = (TextView) findViewById(R.id.bus_route_live);
        driverText = (TextView) findViewById(R.id.bus_driver_live);
        vehicleText = (TextView) findViewById(R.id.bus_vehicle_live);
        fareText = (TextView) findViewById(R.id.bus_fare_live);
        busImage = (ImageView) findViewById(R.id.bus_imageView_live);
        busRecycler = (RecyclerView) findViewById(R.id.buslocationroute);
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");

        transportID = prefs.getString("transportID", "");
        prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String username = prefs.getString("username", "");
        String school_name = prefs.getString("school_name", "");
        // This second read replaces the LoginDetails value, so transportID ends up as the
        // UserDetails value, or the empty string if UserDetails has none.
        transportID = prefs.getString("transportID", "");

        layoutManager = new LinearLayoutManager(this);
        busRecycler.setLayoutManager(layoutManager);
        busRecycler.setHasFixedSize(true);
        // Created on the main thread, so its posts run there even though the Timer fires on its
        // own background thread.
        handler = new Handler();
        timerObj = new Timer();
        // Reloads the bus location every 50 seconds on the main thread
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Any exception from a refresh is swallowed, so one failed poll neither
                        // crashes the screen nor stops later polls.
                        try {
                            loadBusLocation();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        };
        // The first run is immediate, then one every 50000 ms: at 0 s, 50 s, 100 s and so on.
        timerObj.schedule(timerTaskObj, 0, 50000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the Timer thread, so no more refreshes are posted after the activity is
        // destroyed.
        timerObj.cancel();
    }

    private void loadBusLocation() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> call;
        call = apiService.getRoute(transportID);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Logs the body as JSON; a missing body is logged as null.
                Log.i(logTag,
                        "stop Response =>" + new Gson().toJson(response.body()));
                if (response.isSuccessful() && response != null) {
                    final ApiResponse pojoBusInfo = response.body();
                    // Only a reply whose success flag is true updates the screen. Otherwise, and
                    // on any failure, the previous values stay until the next poll.
                    if (pojoBusInfo.isSuccess()) {
                        stops = pojoBusInfo.getStops();
                        busId = pojoBusInfo.getBusDetails().getStopNo();
                        routeText.setText(pojoBusInfo.getBusDetails().getRoute());
                        driverText.setText(pojoBusInfo.getBusDetails().getName());
                        vehicleText.setText(pojoBusInfo.getBusDetails().getVehicle());
                        fareText.setText(pojoBusInfo.getBusDetails().getFare());
                        // fit makes Picasso wait until the ImageView has been measured, then
                        // resize the image to its bounds.
                        RequestCreator buildPicture = Picasso.get().load(pojoBusInfo.getBusDetails().getPhoto());
                        buildPicture.transform(new RoundedTransformation(150, 5));
                        buildPicture.fit();
                        buildPicture.into(busImage);

                        busRecycler.setVisibility(View.VISIBLE);
                        // Every successful poll builds a new adapter, so the stop list is replaced
                        // whole rather than updated.
                        busAdapter = new RouteAdapter(getApplicationContext(), pojoBusInfo.getStops(), busId, pojoBusInfo.getBusDetails());
                        busRecycler.setAdapter(busAdapter);

                    }


                }
            }


            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });


    }

    /**
     * Created once and reused by every poll, so the base URL read in onCreate stays fixed for this
     * activity.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }
}
