/*
 * Shows the stops of the logged-in user's transport route and refreshes them on a timer. onCreate
 * reads the server URL and transportID from LoginDetails and the location extras from the intent.
 * It then schedules a task that posts loadBusRoute onto the main thread through a Handler every 50
 * seconds. Each load fetches the route, builds a new BusStopAdapter from the stops, the route's
 * stop number and the passed location, and replaces the list's adapter. onDestroy cancels the
 * timer so polling stops with the activity.
 */
package com.fenvozo.www.myschool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BusStopAdapter;

import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SchoolBusRoute extends androidx.appcompat.app.AppCompatActivity{
    String transportId;
    String baseUrl,latitude,longitude,routeName;
    BusStopAdapter routeAdapter;
    RecyclerView recyclerView;
    String locationAddress;
    SharedPreferences preferences;
    Retrofit retrofit;
    MySchoolApi apiService;
    ProgressDialog progressDialog;
    RecyclerView.LayoutManager layoutManager;
    List<SchoolRecord> routeItems;
    String TAG = "SchoolBusRoute";
    Handler handler;
    Timer timer;
    Calendar calendar;

    /**
     * Each call shows its own progress dialog, and either callback dismisses it before doing
     * anything else.
     */
    private void loadBusRoute() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse>
                call = apiService.getRoute(transportId);
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<ApiResponse>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                progressDialog.dismiss();
                Log.i(TAG, "data" + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    ApiResponse res = response.body();
                    // The stops become the list rows. The bus details' stop number is passed to
                    // the adapter as routeName, together with the latitude, longitude and address
                    // given to this activity.
                    routeItems = res.getStops();
                    routeName = res.getBusDetails().getStopNo();
                    routeAdapter = new BusStopAdapter(
                            SchoolBusRoute.this, routeItems, latitude, longitude, locationAddress, routeName);
                    recyclerView.setAdapter(routeAdapter);

                } else {
                    Toast.makeText(SchoolBusRoute.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(SchoolBusRoute.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the Timer thread from posting further loads after the activity is
        // destroyed.
        timer.cancel();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_bus_route);
        recyclerView= findViewById(R.id.recyclerview1);
        preferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = preferences.getString("urls","");
        transportId= preferences.getString("transportID", "");
        String vehicle_no= preferences.getString("vehicle_no", "");
        preferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String photo= preferences.getString("username", "");
        String car_no= preferences.getString("transportID", "");
        try {
            layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            Intent intent = getIntent();
            // These location extras are passed straight to the adapter. If the intent has no
            // extras, the exception is caught, these values stay null and initCalendar is skipped,
            // but polling below still starts.
            latitude = intent.getExtras().getString("lat");
            locationAddress= intent.getExtras().getString("location_address");
            longitude = intent.getExtras().getString("long");
            initCalendar();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Handler is created on the main thread in onCreate, so anything posted to it runs on
        // the main thread, where views and dialogs may be touched.
        handler = new Handler();

        timer = new Timer();

        // reloads the route every 50 seconds on the main thread
        final TimerTask doAsyncTask = new TimerTask() {
            // This runs on the Timer's background thread, so it only posts the load to the
            // Handler.
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {

                            // An exception from a single load is swallowed, so later ticks keep
                            // running.
                            loadBusRoute();
                        } catch (Exception e) {
                        }
                    }

                });
            }

        };
        // The first run is immediate (delay 0), and later runs follow every 50000 ms, i.e. 50
        // seconds.
        timer.schedule(doAsyncTask, 0, 50000);

    }

    /**
     * Built once and cached. The base URL comes from the "urls" preference read in onCreate, which
     * must run first.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) { Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }
    /**
     * Stores the current Calendar in the calendar field. The formatted time and the year, month
     * and day values stay local to this method.
     */
    private void initCalendar() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());
        try {
            calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


}
