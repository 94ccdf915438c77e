/*
 * The activity is the home screen behind a navigation drawer; one layout holds a student, teacher
 * and admin dashboard, and the user type read from the "LoginDetails" preferences decides which
 * one is shown and which menu items appear. onCreate reads the stored identity, starts location
 * lookup and background rotation, then enqueues the slider and school-year requests through one
 * lazily built Retrofit instance. The year request fills a spinner whose selection triggers
 * loadUserDetails, which fills the drawer header and, for user type "1", the charts and counts.
 * Cards and drawer items open other screens through intents that carry "subID" and "suboption"
 * extras. Teacher check-in state lives in the "saveTeacherInTime" preferences, where
 * saveTeacherInTime writes it and updateInOutStatus reads it.
 */
package com.fenvozo.www.myschool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.core.data.adapter.LocationHelper;
import app.adapter.SliderAdapter;
import app.adapter.StudentSpinnerAdapter;
import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class HomeNavigationDrawer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, OnChartValueSelectedListener {
    /**
     * Log tag for the location messages in requestLocationUpdates; the other log calls pass their
     * own literal tags.
     */
    private static final String TAG = HomeNavigationDrawer.class.getSimpleName();
    /**
     * Static, so the index survives activity recreation and is shared by every instance; the
     * slider runnable advances it and the page listener overwrites it after a manual swipe.
     */
    private static int currentPage = 0;
    PieChart pieChart;
    LineChart lineChart;
    /**
     * Rebuilt from scratch on each loadIncomeChart call; the x value of each entry is the row
     * index of the income/expense list.
     */
    List<Entry> incomeEntries;
    List<Entry> expenseEntries;
    /**
     * Bound only in setupTeacherMenu, so updateInOutStatus, markTeacherOut and the in/out click
     * handlers depend on that method having run first.
     */
    CardView inTimeCard, outTimeCard;
    TextView timeText;

    LocationHelper locationHelper;
    FusedLocationProviderClient fusedLocationClient;
    LocationRequest locationRequest;
    LocationCallback locationCallback;
    /**
     * Null until updateLocation or the last-location listener stores a fix; markTeacherIn and
     * loadTeacherTimeIn send nothing while it is null.
     */
    private Location currentLocation;
    Double latitude, longitude;
    /**
     * Taken once when the activity object is constructed, not on each resume; onCreate formats it
     * into todayDate, which updateInOutStatus compares against the stored check-in date.
     */
    Date today = Calendar.getInstance().getTime();
    // display a formatted value
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Holds the last result of isNetworkAvailable, which returns this cached value if the
     * connectivity lookup throws.
     */
    boolean isConnected = false;
    Float density;
    private NavigationView navigationView;
    private Menu navMenu;
    private ProgressDialog loadingDialog;
    private ImageView profileImage, drawerImage;
    private CircleIndicator indicator;
    /**
     * Reassigned from the shared Retrofit instance before every request, so it carries no state
     * between calls.
     */
    private MySchoolApi api;
    /**
     * Built on first use by retrofit() and then reused, so every request goes to the base URL that
     * was in place at that first call.
     */
    private Retrofit retrofitInstance;
    private SliderAdapter sliderAdapter;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    /**
     * Shared by several preference files ("LoginDetails", "saveTeacherInTime", "UserDetails");
     * every method reassigns it before use instead of trusting whichever file it last pointed to.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private TextView headerUsername, headerEmail, headerContact, headerRouteNo, headerStd, headerSec, schoolTitle;
    private String schoolName, photo, todayDate;
    private LinearLayout studentDashboard;
    private LinearLayout teacherDashboard;
    private LinearLayout mainLayout;
    private LinearLayout pagerLayout;
    ConstraintLayout adminDashboard;
    /**
     * Filled by populateYearSpinner; choosing a year is what starts the user-details request.
     */
    Spinner schoolYearSpinner;
    // student card views
    private CardView homeworkCard;
    private CardView attendanceCard;
    private CardView resultCard;
    private CardView routineCard;
    private CardView examTimetableCard;
    private CardView galleryCard;
    private CardView leaveCard;
    private CardView paymentCard;
    private CardView libraryCard;
    private CardView holidayCard;
    private CardView transportCard;
    private CardView eventsCard;
    private CardView dueDetailsCard;
    private CardView onlinePaymentCard;
    private CardView assignmentCard;
    // teacher card views
    private CardView teacherHomeworkCard;
    private CardView teacherAttendanceCard;
    private CardView studentAttendanceCard;
    private CardView teacherRoutineCard;
    private CardView teacherExamTimetableCard;
    private CardView insertResultCard;
    private CardView teacherLeaveCard;
    private CardView studentDetailsCard;
    private CardView insertGalleryCard;
    // admin card views
    private CardView adminStudentCard;
    private CardView adminTeacherCard;
    private CardView adminUsersCard;
    private CardView adminLeaveCard;
    private CardView adminSubjectCard;
    private CardView adminParentCard;
    // admin counts
    private TextView studentCount, teacherCount, userCount, subjectCount, parentCount;
    /**
     * One handler drives both the background rotation and the slider ticks, so the single
     * removeCallbacksAndMessages call in onDestroy stops both.
     */
    Handler handler;
    /**
     * Runs on its own timer thread and only posts sliderRunnable to the handler, so the pager is
     * still changed on the main thread.
     */
    Timer sliderTimer;
    Runnable sliderRunnable;
    Runnable backgroundRunnable;
    androidx.appcompat.app.AlertDialog.Builder attendanceDialog, paymentDialog;
    Toolbar toolbar;
    /**
     * These ids are read from the "LoginDetails" preferences in onCreate with "" as the default;
     * currentId and idType are then picked from them according to userTypeId and reused by later
     * requests and intents.
     */
    private String username,
            schoolYearId,
            userTypeId,
            paymentStatus,
            baseUrl,
            studentId,
            subject,
            classTeacher,
            idType,
            attendanceId,
            locationAddress,
            transport,
            std,
            section,
            teacherId,
            userId,
            parentsId,
            latitudeText,
            longitudeText,
            phone,
            email,
            systemAdminId,
            currentId;

    /**
     * Static, so the reference is shared across instances and reassigned by each onCreate before
     * loadSliders uses it.
     */
    private static ViewPager viewPager;
    /**
     * Relative folder joined after baseUrl and before the stored photo name to build the admin
     * image URL.
     */
    private String imagePath = "uploads/images/";
    /**
     * Candidate backgrounds for startBannerRotation; adding or removing an entry changes the
     * random range automatically because the pick uses backgrounds.length.
     */
    int[] backgrounds = {R.drawable.bg_orenge,
            R.drawable.bg_camel,
            R.drawable.bg_pink,
            R.drawable.bg_red,
            R.drawable.bg_teal};
    /**
     * Reused for several responses (user details, dashboard counts, check-in results);
     * saveUserDetails reads whatever it holds, so it must be set to the user record before that
     * call.
     */
    SchoolRecord record;
    /**
     * Set by loadYears before populateYearSpinner runs; the spinner adapter reads the year list
     * from this field rather than from the method argument.
     */
    ApiResponse apiResponse;
    LoginPrefs loginPrefs;
    /**
     * Read by sliderRunnable to know when to wrap back to the first page.
     */
    private List<SchoolRecord> sliders;
    ProgressDialog progressDialog;

    /**
     * Runs only for userTypeId "1". It shows the admin layout, hides the slider area, fills the
     * header from the login values, and binds the chart and count views. loadUserDetails later
     * writes into studentCount and the others, so these lookups must happen before that response
     * arrives; because onCreate calls this synchronously and the response comes back later, they
     * do.
     */
    private void fillAdminDashboard() {
        adminDashboard.setVisibility(View.VISIBLE);
        String image_full_url = baseUrl + imagePath + photo;
        headerUsername.setText(getApplicationContext().getString(R.string.username) + "-" + username);
        headerEmail.setText(getApplicationContext().getString(R.string.email) + "-" + email);
        headerEmail.setTextColor(Color.BLACK);
        headerContact.setText(getApplicationContext().getString(R.string.phone) + "-" + phone);
        pagerLayout.setVisibility(View.GONE);
        pieChart = (PieChart) findViewById(R.id.pai_chart);
        BarChart barchart = (BarChart) findViewById(R.id.barchart);
        lineChart = (LineChart) findViewById(R.id.linechart);
        pieChart.setOnChartValueSelectedListener(this);
        // Hole and transparent-circle radii are percentages of the pie radius, so the hole covers
        // the inner 10% and the faded ring reaches 30%.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(30f);
        pieChart.setHoleRadius(10f);
        studentCount = findViewById(R.id.ad_students);
        teacherCount = findViewById(R.id.ad_teachers);
        userCount = findViewById(R.id.ad_users);
        subjectCount = findViewById(R.id.ad_subject);
        parentCount = findViewById(R.id.ad_parents);
        adminStudentCard = (CardView) findViewById(R.id.admin_student);
        adminStudentCard.setOnClickListener(this);
        adminTeacherCard = (CardView) findViewById(R.id.adminteacher);
        adminTeacherCard.setOnClickListener(this);
        adminUsersCard = (CardView) findViewById(R.id.admin_users);
        adminUsersCard.setOnClickListener(this);
        adminLeaveCard = (CardView) findViewById(R.id.admin_card_view_leave);
        adminLeaveCard.setOnClickListener(this);
        adminSubjectCard = (CardView) findViewById(R.id.a_card_view_student_subject);
        adminSubjectCard.setOnClickListener(this);
        adminParentCard = (CardView) findViewById(R.id.a_card_view_view_parent);
        adminParentCard.setOnClickListener(this);

    }

    /**
     * Uses currentId, so the id sent depends on the role chosen in onCreate.
     */
    private void openAssignments() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", currentId);
        intent.putExtra("suboption", "assignment");
        startActivity(intent);
    }

    /**
     * The home screen finishes after launching the live bus screen, so going back from there does
     * not return here.
     */
    private void openBusLocation() {
        try {
            startActivity(new Intent(getApplicationContext(), Live_bus_Location.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only on API 22 and below from onCreate. With both location permissions held it goes
     * straight to initLocationHelper; otherwise it asks for them with request code 123, which
     * onRequestPermissionsResult checks.
     */
    private void requestLocationPermission() {
        //Check if the permissions are granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            /*We have the permission*/
            initLocationHelper();
        } else {
            /*Request for the permission*/
            ActivityCompat.requestPermissions(HomeNavigationDrawer.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            // requestLocationUpdates checks the permissions again itself, so it starts updates
            // only if they are already granted and otherwise issues its own request.
            requestLocationUpdates();
        }
    }

    private void openContactUs() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", studentId);
        intent.putExtra("suboption", "contact_us");
        startActivity(intent);
    }

    private void openDailyTimetables() {
        startActivity(new Intent(getApplicationContext(), DailyTimeTables.class));
    }

    /**
     * Only the driver-route item is switched on for userTypeId "9"; no dashboard layout is made
     * visible.
     */
    private void showDriverRouteMenu() {
        navMenu = navigationView.getMenu();
        navMenu.findItem(R.id.nav_driver_route).setVisible(true);
    }

    private void openDueDetails() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", studentId);
        intent.putExtra("suboption", "DueDetails");
        startActivity(intent);
    }

    private void openEvents() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", teacherId);
        intent.putExtra("suboption", "event");
        startActivity(intent);
    }

    private void openExamTimetables() {
        startActivity(new Intent(getApplicationContext(), ExamTimetables.class));
    }

    /**
     * Shows a non-cancelable spinner that both the success and failure paths dismiss. A successful
     * response with a body fills the year spinner, and any other result opens CustomDialog. This
     * is the start of the chain that leads to loadUserDetails through the spinner selection.
     */
    private void loadYears() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_data_fetch));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        api = retrofit().create(MySchoolApi.class);
        Call<ApiResponse> call = api.getSchoolYear();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The body is logged before the success check, so an error response logs a null
                // body.
                Log.i("Tag", "Years response " + new Gson().toJson(response.body()));
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    apiResponse = response.body();
                    if (response.body() != null) {
                        populateYearSpinner(apiResponse.getSchoolYears());
                    } else {
                        startActivity(new Intent(HomeNavigationDrawer.this, CustomDialog.class));
                    }
                } else {
                    startActivity(new Intent(HomeNavigationDrawer.this, CustomDialog.class));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                startActivity(new Intent(HomeNavigationDrawer.this, CustomDialog.class));
            }
        });
    }

    // changes the main layout background every six seconds
    private void startBannerRotation() {
        try {
            // Created here first; loadSliders reuses this handler when it exists instead of making
            // a second one.
            handler = new Handler();
            backgroundRunnable = new Runnable() {
                @Override
                public void run() {
                    Random rand = new Random();
                    int i = rand.nextInt(backgrounds.length);
                    mainLayout.setBackgroundResource(backgrounds[i]);
                    handler.postDelayed(this, 6000);
                }
            };
            handler.postDelayed(backgroundRunnable, 6000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the latitude, longitude and address strings last set by updateLocation; they are null
     * if no location fix has arrived yet.
     */
    private void openDriverRoute() {
        Intent intent = new Intent(getApplicationContext(), SchoolBusRoute.class);
        Bundle bundle = new Bundle();
        bundle.putString("lat", latitudeText);
        bundle.putString("long", longitudeText);
        bundle.putString("location_address", locationAddress);
        intent.putExtras(bundle);
        // The route screen is started before the time check, so the snackbar below appears on this
        // activity behind the new screen.
        startActivity(intent);
        // the bus service runs between 07:00:00 and 09:30:00
        String str_date9 = "9:30:00";
        String str_date7 = "7:00:00";
        // Parsing only "HH:mm:ss" places each time on the same base day, so the comparison is
        // between times of day. For example, 08:15:00 falls after 07:00:00 and before 09:30:00 and
        // is only logged, while 10:00:00 gets the indefinite snackbar. Both bounds are strict, so
        // exactly 07:00:00 counts as outside.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
        String current_time = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
        try {
            Date date9 = formatter.parse(str_date9);
            Date date7 = formatter1.parse(str_date7);
            Date currentDateTime = formatter1.parse(current_time);
            if (currentDateTime.after(date7) && currentDateTime.before(date9)) {
                System.out.println("log_tagTime check today True ");

            } else {
                Snackbar.make(findViewById(android.R.id.content), "School Time end service tomorrow Restart", Snackbar.LENGTH_INDEFINITE).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * If location is enabled it stores the helper's fix in currentLocation and passes it to
     * updateLocation; otherwise it asks the helper to prompt for enabling location. Any exception,
     * including one from a missing fix inside updateLocation, is caught and printed here.
     */
    private void initLocationHelper() {
        try {
            locationHelper = new LocationHelper(HomeNavigationDrawer.this);
            /*Check if the location is enabled */
            if (locationHelper.isLocationEnabled()) {
                /*Get the current location if location is enabled*/
                updateLocation(currentLocation = locationHelper.getLocation());
                locationHelper.getLatitude();
                locationHelper.getLongitude();
            } else {
                /*If the location is not enabled request to enable it*/
                locationHelper.requestLocationEnable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For userTypeId "10": turns on emergency and attendance entry and hides mark entry; no
     * dashboard layout is made visible.
     */
    private void showStaffMenu() {
        navMenu = navigationView.getMenu();
        navMenu.findItem(R.id.nav_emergencylive).setVisible(true);
        navMenu.findItem(R.id.action_insert_attendance).setVisible(true);
        navMenu.findItem(R.id.action_insert_mark).setVisible(false);
    }

    /**
     * Not called for userTypeId "1", whose layout hides the pager. A successful response replaces
     * the pager adapter, binds the indicator and starts auto-advance. A non-success response shows
     * the response text in a toast, and onFailure does nothing, so the pager stays empty.
     */
    private void loadSliders() {
        api = retrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> call = api.getImageSlider();
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                if (response.isSuccessful()) {
                    try {
                        sliders = response.body();
                        sliderAdapter = new SliderAdapter(HomeNavigationDrawer.this, sliders);
                        viewPager.setAdapter(sliderAdapter);
                        sliderAdapter.notifyDataSetChanged();

                        indicator = findViewById(R.id.indicator);
                        indicator.setViewPager(viewPager);
                        density = getResources().getDisplayMetrics().density;
                        indicator.setAlpha(5 * density);
                        // Auto start of viewpager
                        if (handler == null) handler = new Handler();
                        // Wraps before advancing. With three sliders it shows pages 0, 1 and 2;
                        // when currentPage reaches 3 it resets to 0 and shows page 0 again. The
                        // post-increment means currentPage always holds the page the next tick
                        // will show.
                        sliderRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (currentPage == sliders.size()) {
                                    currentPage = 0;
                                }
                                viewPager.setCurrentItem(currentPage++, true);
                            }
                        };
                        // slide auto every 3 seconds
                        sliderTimer = new Timer();
                        // The first tick comes 3000 ms after scheduling and then every 3000 ms.
                        sliderTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {

                                // The timer thread cannot touch views, so it hands the page change
                                // to the main-thread handler.
                                handler.post(sliderRunnable);
                            }
                        }, 3000, 3000);
                        // Pager listener over indicator
                        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {
                                // After a manual swipe to page p, the next tick calls
                                // setCurrentItem(p) and stays put, and only the tick after that
                                // moves on to p + 1.
                                currentPage = position;

                            }

                            @Override
                            public void onPageScrolled(int pos, float arg1, int arg2) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int pos) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(HomeNavigationDrawer.this.getApplicationContext(), response.toString(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
            }


        });

    }

    private void openInsertExamTimetable() {
        startActivity(new Intent(getApplicationContext(), InsertExamTimetable.class));
    }

    /**
     * The click index follows the order of the items array: 0 opens normal attendance and 1 opens
     * scan attendance. Both open ScanAttendence with teacherId and differ only in the "suboption"
     * extra.
     */
    private void showAttendanceDialog() {
        attendanceDialog = new androidx.appcompat.app.AlertDialog.Builder(HomeNavigationDrawer.this);
        attendanceDialog.setTitle("Select Action");
        String[] items = {"Attendance Normal", "Attendance By Scan"};
        attendanceDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: //Normal Attendance
                        openNormalAttendance();
                        break;
                    case 1: //Scan By Attendance
                        openScanAttendance();
                        break;
                }
            }
        });
        attendanceDialog.show();
    }

    private void openInsertHomework() {
        startActivity(new Intent(getApplicationContext(), InsertHomework.class));
    }

    /**
     * Sends teacherId and the "InsertMarks" option to InsertSubjectMarks; it is reached from the
     * drawer's insert-mark item and from the teacher's insert-result card.
     */
    private void openInsertMarks() {
        Intent intent = new Intent(HomeNavigationDrawer.this, InsertSubjectMarks.class);
        intent.putExtra("subID", teacherId);
        intent.putExtra("suboption", "InsertMarks");
        startActivity(intent);
    }

    private void openInsertResults() {
        startActivity(new Intent(getApplicationContext(), InsertResultMarks.class));
    }

    private void openInsertTimetable() {
        startActivity(new Intent(getApplicationContext(), InsertTimeTable.class));
    }

    /**
     * Stores the fix and its coordinates as both numbers and strings before asking Geocoder for a
     * single address. Because the strings are set first, a geocoder IOException still leaves fresh
     * coordinates, while locationAddress keeps its previous value. A null location or an empty
     * address list throws out of this method, and callers catch that themselves.
     */
    private void updateLocation(Location location) {
        try {
            Geocoder geocoder;
            List<Address> addresses;
            currentLocation = location;
            geocoder = new Geocoder(HomeNavigationDrawer.this.getApplicationContext());
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            latitudeText = String.valueOf(latitude);
            longitudeText = String.valueOf(longitude);
            LatLng latlng = new LatLng(latitude, longitude);
            addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    // only one address is needed
                    1);
            locationAddress = addresses.get(0).getAddressLine(0);
            Log.i("TAG Address", "Location Address => " + addresses.get(0).getAddressLine(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses four string counts into pie slices. A count that is not an integer throws
     * NumberFormatException before setData, so the chart keeps its earlier content and the
     * exception is only printed. The parents count is shown in its card but is not one of the
     * slices.
     */
    private void showGrowthChart(SchoolRecord dashboardCounts) {
        try {
            ArrayList<PieEntry> entries = new ArrayList<>();
            entries.add(new PieEntry(Integer.parseInt(dashboardCounts.getStudent()), "student"));
            entries.add(new PieEntry(Integer.parseInt(dashboardCounts.getTeacher()), "Teacher"));
            entries.add(new PieEntry(Integer.parseInt(dashboardCounts.getSubject()), "Subject"));
            entries.add(new PieEntry(Integer.parseInt(dashboardCounts.getUser()), "Users"));
            // The animation is set before the data; invalidate at the end redraws the chart with
            // the new slices.
            pieChart.animateXY(2000, 2000);
            PieDataSet set = new PieDataSet(entries, "");
            set.setColors(ColorTemplate.COLORFUL_COLORS);
            PieData data = new PieData(set);
            set.setSliceSpace(2.0F);
            set.setValueTextSize(12.0F);
            set.setSliceSpace(5.0F);
            pieChart.setData(data);
            Description description = new Description();
            description.setText("Growth Par year");
            pieChart.setDescription(description);
            pieChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the adapter makes the spinner report its first item as selected, so the first year's
     * details load without the user touching the spinner. Each later selection starts another
     * details request and saves the chosen year id and title through loginPrefs. The save runs
     * right away, before the asynchronous request returns.
     */
    private void populateYearSpinner(final List<SchoolRecord> schoolYears) {
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < schoolYears.size(); i++) {
            try {
                arrayList.add(schoolYears.get(i).getSchoolYearTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is given the list held in apiResponse, which loadYears set just before
        // calling this method.
        StudentSpinnerAdapter yearAdapter = new StudentSpinnerAdapter(getApplicationContext(), apiResponse.getSchoolYears());
        schoolYearSpinner.setAdapter(yearAdapter);
        schoolYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    loadUserDetails(schoolYears.get(position).getSchoolYearID());
                    if (userTypeId.equalsIgnoreCase("4")) {
                        loginPrefs.saveSchoolYear(schoolYears.get(position).getSchoolYearID(),
                                schoolYears.get(position).getSchoolYearTitle());
                    } else {
                        loginPrefs.saveSchoolYear(schoolYears.get(position).getSchoolYearID(),
                                schoolYears.get(position).getSchoolYearTitle());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void openLibrary() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("suboption", "Library");
        intent.putExtra("subID", studentId);
        startActivity(intent);
    }

    /**
     * Stores the check-in fields under fixed keys and then redraws the in/out cards. apply()
     * updates the in-memory preferences at once, so updateInOutStatus reads the new values even
     * though the disk write happens later.
     */
    private void saveTeacherInTime(SchoolRecord body) {
        preferences = getSharedPreferences("saveTeacherInTime", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("time", body.getStartTime());
        editor.putString("date", body.getCreateDate());
        editor.putString("ta_id", body.getTaId());
        editor.putString("ta_in_status", body.getTaInStatus());
        editor.putString("end_time", body.getEndTime());
        editor.apply();
        updateInOutStatus();
    }

    /**
     * Requests the details for currentId, userTypeId and the chosen year behind a transparent
     * progress dialog. On success it saves the profile and fills the drawer header. userTypeId "1"
     * also gets the income chart, pie chart and counts, "9" shows route and vehicle, and all other
     * types show the transport value. Exceptions inside the response handler are caught and
     * printed, so a half-filled header is possible.
     */
    private void loadUserDetails(String year_id) {
        api = retrofit().create(MySchoolApi.class);
        Call<ApiResponse> call = api.getUserDetails(currentId, userTypeId, year_id);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // ProgressDialog builds its own content when it is first shown, so the custom layout has
        // to be set after show() to replace it.
        loadingDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Log.i("Tag", "userdetails responsce " + response.code());
                loadingDialog.dismiss();
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            apiResponse = response.body();
                            record = apiResponse.getUserDetails();
                            loginPrefs.saveUserProfile(record);
                            if (userTypeId.equalsIgnoreCase("1")) {
                                headerUsername.setText(getApplicationContext().getString(R.string.username) + "-" + record.getName());
                                schoolTitle.setText(record.getName());
                                headerEmail.setText(getApplicationContext().getString(R.string.email) + "-" + email);
                                headerEmail.setTextColor(Color.BLACK);
                                headerContact.setText(getApplicationContext().getString(R.string.phone) + "-" + phone);
                                headerEmail.setTextColor(Color.BLACK);
                                headerRouteNo.setText("Route_No-:" + record.getTransport());
                                headerSec.setText(record.getSection());
                                headerStd.setText(record.getStd());
                                // fit() waits until the ImageView has been measured before
                                // resizing, and the two requests load the same photo with
                                // different RoundedTransformation arguments for the header and
                                // drawer images.
                                RequestCreator profileRequest = Picasso.get().load(record.getPhoto());
                                profileRequest.transform(new RoundedTransformation(150, 5));
                                profileRequest.fit();
                                profileRequest.into(profileImage);
                                RequestCreator drawerRequest = Picasso.get().load(record.getPhoto());
                                drawerRequest.transform(new RoundedTransformation(50, 5));
                                drawerRequest.fit();
                                drawerRequest.into(drawerImage);
                                // saveUserDetails reads the record field, so it has to run while
                                // record still holds the user details; two lines below, record is
                                // replaced by the dashboard counts object.
                                saveUserDetails("username");
                                loginPrefs.saveUserProfile(record);
                                loadIncomeChart(apiResponse.getIncomeExpenses());
                                record = apiResponse.getDashboardCounts();
                                showGrowthChart(record);
                                studentCount.setText(record.getStudent());
                                teacherCount.setText(record.getTeacher());
                                userCount.setText(record.getUser());
                                subjectCount.setText(record.getSubject());
                                parentCount.setText(record.getParents());
                            } else if (userTypeId.equalsIgnoreCase("9")) {
                                headerUsername.setText(getApplicationContext().getString(R.string.username) + "-" + record.getName());
                                schoolTitle.setText(record.getName());
                                headerEmail.setText(getApplicationContext().getString(R.string.email) + "-" + email);
                                headerEmail.setTextColor(Color.BLACK);
                                headerContact.setText(getApplicationContext().getString(R.string.phone) + "-" + phone);
                                headerEmail.setTextColor(Color.BLACK);
                                headerRouteNo.setText("Route No-:" + record.getRoute() + "\nBus No" + record.getVehicle());
                                headerSec.setText(record.getSection());
                                headerStd.setText(record.getStd());
                                RequestCreator profileRequest = Picasso.get().load(record.getPhoto());
                                profileRequest.transform(new RoundedTransformation(150, 5));
                                profileRequest.fit();
                                profileRequest.into(profileImage);
                                RequestCreator drawerRequest = Picasso.get().load(record.getPhoto());
                                drawerRequest.transform(new RoundedTransformation(50, 5));
                                drawerRequest.fit();
                                drawerRequest.into(drawerImage);
                                saveUserDetails("username");
                            } else {
                                headerUsername.setText(getApplicationContext().getString(R.string.username) + "-" + record.getName());
                                schoolTitle.setText(record.getName());
                                headerEmail.setText(getApplicationContext().getString(R.string.email) + "-" + email);
                                headerEmail.setTextColor(Color.BLACK);
                                headerContact.setText(getApplicationContext().getString(R.string.phone) + "-" + phone);
                                headerEmail.setTextColor(Color.BLACK);
                                headerRouteNo.setText("Route_No-:" + record.getTransport());
                                headerSec.setText(record.getSection());
                                headerStd.setText(record.getStd());
                                RequestCreator profileRequest = Picasso.get().load(record.getPhoto());
                                profileRequest.transform(new RoundedTransformation(150, 5));
                                profileRequest.fit();
                                profileRequest.into(profileImage);
                                RequestCreator drawerRequest = Picasso.get().load(record.getPhoto());
                                drawerRequest.transform(new RoundedTransformation(50, 5));
                                drawerRequest.fit();
                                drawerRequest.into(drawerImage);
                                saveUserDetails("username");
                            }
                        } else {
                            Intent intent = new Intent(HomeNavigationDrawer.this, CustomDialog.class);
                            intent.putExtra("massage", record.getMessage());
                            intent.putExtra("suboption", "Please Check Internet Connection is Slow");
                            startActivity(intent);
                            Toast.makeText(HomeNavigationDrawer.this, "Null Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(HomeNavigationDrawer.this, CustomDialog.class);
                        intent.putExtra("suboption", "Please Check Internet Connection is Slow");
                        startActivity(intent);
                        Toast.makeText(HomeNavigationDrawer.this, "ok error", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                loadingDialog.dismiss();
                // Retrofit reports network problems as IOException; any other throwable here comes
                // from building the request or converting the response, and it gets a toast
                // without CustomDialog.
                if (t instanceof IOException) {
                    Toast.makeText(HomeNavigationDrawer.this.getApplicationContext(), "this is an actual network failure :( inform the user and possibly retry", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(HomeNavigationDrawer.this, CustomDialog.class));
                } else {
                    Toast.makeText(HomeNavigationDrawer.this.getApplicationContext(), "conversion issue! big problems :(" + t.toString(), Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Each row adds an income point and an expense point at x = row index. The data sets are
     * rebuilt from all points so far and handed to the chart on every pass, so after three rows
     * the chart holds x = 0, 1 and 2. If one amount fails to parse, that row's remaining points
     * are skipped, but the earlier rows stay. An empty list leaves the chart untouched.
     */
    private void loadIncomeChart(List<SchoolRecord> records) {
        incomeEntries = new ArrayList<Entry>();
        expenseEntries = new ArrayList<Entry>();
        for (int i = 0; i < records.size(); i++) {
            try {
                incomeEntries.add(new Entry(i, Float.parseFloat(records.get(i).getPaymentAmount())));
                expenseEntries.add(new Entry(i, Float.parseFloat(records.get(i).getExpanceAmount())));
                LineDataSet set1, set2;
                set1 = new LineDataSet(incomeEntries, "Income");
                set1.setColor(Color.GREEN);
                set1.setDrawCircles(false);
                set1.setLineWidth(3.0F);
                set2 = new LineDataSet(expenseEntries, "Expanse");
                set2.setColor(Color.RED);
                set2.setDrawCircles(false);
                set2.setLineWidth(3.0F);
                LineData lineData;
                lineData = new LineData(set1, set2);
                lineChart.setData(lineData);
                lineChart.animateY(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The positive button opens Razor_pay with studentId as "invoiceID" and the amount passed as
     * the string "200". The negative button only cancels the dialog.
     */
    private void showPaymentDialog() {
        paymentStatus = "pai";
        if (paymentStatus.equalsIgnoreCase("paid")) {
            Intent intent = new Intent(getApplicationContext(), LiveActivity.class);
            startActivity(intent);
        } else {
            paymentDialog = new androidx.appcompat.app.AlertDialog.Builder(HomeNavigationDrawer.this);
            paymentDialog.setTitle(getApplicationContext().getString(R.string.welcome));
            paymentDialog.setMessage(getApplicationContext().getString(R.string.mgss));
            paymentDialog.setIcon(R.drawable.amis);
            paymentDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(getApplicationContext(), Razor_pay.class);
                    intent.putExtra("invoiceID", studentId);
                    intent.putExtra("Test_Pay", "Application Fee");
                    intent.putExtra("pay_amount", "200");
                    HomeNavigationDrawer.this.startActivity(intent);
                }
            });
            paymentDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            paymentDialog.create().show();
        }
    }

    /**
     * Only the "LoginDetails" file is cleared. commit() writes synchronously, so the empty state
     * is on disk before finish() closes the activity.
     */
    private void logout() {
        preferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();
        finish();
    }

    /**
     * Despite its name, this sends the check-out request. It uses the "ta_id" saved by
     * saveTeacherInTime ("" when none is stored) and the current coordinates and address. It sends
     * nothing while currentLocation is null, and a successful body goes back through
     * saveTeacherInTime, which refreshes the cards.
     */
    private void loadTeacherTimeIn() {
        preferences = getSharedPreferences("saveTeacherInTime", Context.MODE_PRIVATE);
        attendanceId = preferences.getString("ta_id", "");
        try {
            if (currentLocation != null) { //Location Not Null
                api = retrofit().create(MySchoolApi.class);
                Call<SchoolRecord> call = api.teacherOut(attendanceId,
                        latitudeText,
                        longitudeText,
                        locationAddress);

                call.enqueue(new Callback<SchoolRecord>() {
                    @Override
                    public void onResponse(Call<SchoolRecord> call, Response<SchoolRecord> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                record = response.body();
                                saveTeacherInTime(record);
                            } else {
                                Toast.makeText(getApplicationContext(), "Null Data", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SchoolRecord> call, Throwable t) {
                        Toast.makeText(HomeNavigationDrawer.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPaymentHistory() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("suboption", "Payment");
        intent.putExtra("subID", studentId);
        startActivity(intent);
    }

    /**
     * idType and currentId are both chosen by role in onCreate, so the profile screen receives the
     * key name together with the matching id.
     */
    private void openProfile() {
        Intent intent = new Intent(getApplicationContext(), Profiles.class);
        intent.putExtra("suboption", idType);
        intent.putExtra("subID", currentId);
        startActivity(intent);
    }

    private void openStudentProfile() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", currentId);
        intent.putExtra("suboption", "Student");
        intent.putExtra("std", std);
        intent.putExtra("sec", section);
        startActivity(intent);
    }

    private void openSchoolBus() {
        startActivity(new Intent(getApplicationContext(), SchoolBusRoute.class));
    }

    private void openAttendance() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", studentId);
        intent.putExtra("suboption", "sAttendance");
        startActivity(intent);
    }

    /**
     * Decides the teacher card state from the stored check-in. If the stored date differs from
     * todayDate, the in card is shown again, so each new day starts unchecked. Status "1" shows
     * the in time with the out card, "2" hides both cards and shows in and out times, and any
     * other status only updates the text. The date is compared as a string, so the server's create
     * date must use the same dd-MM-yyyy form to match.
     */
    private void updateInOutStatus() {
        preferences = getApplicationContext().getSharedPreferences("saveTeacherInTime", Context.MODE_PRIVATE);
        String inTime = preferences.getString("time", "");
        String date = preferences.getString("date", "");
        String ta_in_status = preferences.getString("ta_in_status", "");
        String end_time = preferences.getString("end_time", "");
        if (inTime != null) {
            if (!todayDate.equalsIgnoreCase(date)) {
                inTimeCard.setVisibility(View.VISIBLE);
                outTimeCard.setVisibility(View.GONE);
            } else if (ta_in_status.equalsIgnoreCase("1")) {
                timeText.setText("IN Time " + inTime + "  / " + date);
                inTimeCard.setVisibility(View.GONE);
                outTimeCard.setVisibility(View.VISIBLE);
            } else if (ta_in_status.equalsIgnoreCase("2")) {
                timeText.setText("IN : " + inTime + "  / OUT :" + end_time);
                inTimeCard.setVisibility(View.GONE);
                outTimeCard.setVisibility(View.GONE);
            } else {
                timeText.setText("IN Time " + inTime + "  / " + date);
            }

        } else {
            timeText.setText("not In");
        }
    }

    /**
     * Sends a plain-text share intent through the system chooser; the link goes in both the text
     * and title extras.
     */
    private void shareApp() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject Here");
        String shareBodyText = "https://play.google.com/store/apps/details?id=com.example.schoolapp";
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
        intent.putExtra(Intent.EXTRA_TITLE, shareBodyText);
        startActivity(Intent.createChooser(intent, "share vai"));
    }

    /**
     * Builds a fresh LocationHelper to show its coordinates in the message. Both buttons do the
     * same thing: open Login and finish this activity.
     */
    private void showRestartDialog() {
        locationHelper = new LocationHelper(this);
        Double latitudeValue = locationHelper.getLatitude();
        Double longitudeValue = locationHelper.getLongitude();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Restart Application!");
        alertDialogBuilder.setMessage("Null Lat" + latitudeValue.toString() + "long" + longitudeValue.toString());
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
                finish();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Needs fusedLocationClient, locationRequest and locationCallback, which onCreate sets up
     * before calling this. Updates arrive on the main looper, but the callback only logs
     * availability, so currentLocation is fed only by the one-off last-location lookup. That
     * lookup can give null when no fix is cached, and the resulting exception is caught in the
     * listener.
     */
    private void requestLocationUpdates() {

        //Check if the permissions are granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            /*We have the permission*/
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, getMainLooper());
            fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    try {
                        currentLocation = location;
                        updateLocation(currentLocation);
                        Log.i(TAG, "get_lat :" + currentLocation.getLatitude() + " longs" + currentLocation.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            fusedLocationClient.getLastLocation().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "Exception while getting the location: " + e.getMessage());
                }
            });
        } else {
            // Uses the same request code 123 that onRequestPermissionsResult checks before calling
            // this method again.
            ActivityCompat.requestPermissions(HomeNavigationDrawer.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
        }
    }

    /**
     * userTypeId "2" gets the teacher results screen; every other type gets the student results
     * screen.
     */
    private void openResults() {
        if (userTypeId.equalsIgnoreCase("2")) {
            startActivity(new Intent(getApplicationContext(), Teachar_results.class));
        } else {
            startActivity(new Intent(getApplicationContext(), StudentResult.class));
        }
    }

    /**
     * Shown for userTypeId "3". The card fields were bound in onCreate before this runs, except
     * the assignment card, which is looked up here. Every card routes through this activity's
     * onClick by view id.
     */
    private void setupStudentMenu() {
        studentDashboard.setVisibility(View.VISIBLE);
        navMenu = navigationView.getMenu();
        navMenu.findItem(R.id.nav_recive).setVisible(false);
        navMenu.findItem(R.id.nav_child_live).setVisible(true);
        navMenu.findItem(R.id.nav_school_bus_status).setVisible(true);
        navMenu.findItem(R.id.nav_studentResult).setVisible(true);
        navMenu.findItem(R.id.nav_homework).setVisible(true);
        navMenu.findItem(R.id.nav_attendence).setVisible(true);
        navMenu.findItem(R.id.nav_emergencylive).setVisible(true);
        navMenu.findItem(R.id.nav_examtimetable).setVisible(true);
        navMenu.findItem(R.id.nav_dailytimetable).setVisible(true);
        navMenu.findItem(R.id.nav_app_fee).setVisible(false);
        navMenu.findItem(R.id.nav_paymenthistory).setVisible(true);
        navMenu.findItem(R.id.nav_libraryhistory).setVisible(true);
        //Student SubjectsCardView
        assignmentCard = (CardView) findViewById(R.id.card_view_assignment);
        assignmentCard.setOnClickListener(this);
        homeworkCard.setOnClickListener(this);
        attendanceCard.setOnClickListener(this);
        resultCard.setOnClickListener(this);
        routineCard.setOnClickListener(this);
        examTimetableCard.setOnClickListener(this);
        galleryCard.setOnClickListener(this);
        leaveCard.setOnClickListener(this);
        paymentCard.setOnClickListener(this);
        libraryCard.setOnClickListener(this);
        holidayCard.setOnClickListener(this);
        transportCard.setOnClickListener(this);
        eventsCard.setOnClickListener(this);
        dueDetailsCard.setOnClickListener(this);
        onlinePaymentCard.setOnClickListener(this);
    }

    private void openTeacherAttendance() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", teacherId);
        intent.putExtra("suboption", "tAttendance");
        startActivity(intent);
    }

    /**
     * Sends the check-in with schoolYearId read from the login preferences, not the spinner's
     * choice. Nothing is sent and no message appears while currentLocation is null. On success
     * saveTeacherInTime stores the record and updateInOutStatus rewrites timeText, replacing the
     * text set just before.
     */
    private void markTeacherIn() {
        try {
            if (currentLocation != null) {
                api = retrofit().create(MySchoolApi.class);
                Call<SchoolRecord> call = api.teacherIn(schoolYearId,
                        teacherId,
                        latitudeText,
                        longitudeText,
                        userTypeId,
                        locationAddress);
                call.enqueue(new Callback<SchoolRecord>() {
                    @Override
                    public void onResponse(Call<SchoolRecord> call, Response<SchoolRecord> response) {
                        if (response.isSuccessful()) {
                            Log.i("Tag", "Request response in " + new Gson().toJson(response.body()));
                            if (response.body() != null) {
                                record = response.body();
                                timeText.setText(record.getStartTime() + record.getCreateDate());
                                saveTeacherInTime(record);
                            } else {
                                Toast.makeText(HomeNavigationDrawer.this, "Null data", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(HomeNavigationDrawer.this, "No Response", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<SchoolRecord> call, Throwable t) {
                        Toast.makeText(HomeNavigationDrawer.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A longitude that converts to "0.0" (for example a fix reporting 0.0) is treated as no usable
     * fix and leads to the restart dialog; any other value sends the check-out through
     * loadTeacherTimeIn. A null currentLocation only updates the text. All three paths show the in
     * card and hide the out card before any reply arrives.
     */
    private void markTeacherOut() {
        String long_off = currentLocation == null ? null : String.valueOf(currentLocation.getLongitude());
        if (long_off != null) {
            if (long_off.equalsIgnoreCase("0.0")) {
                inTimeCard.setVisibility(View.VISIBLE);
                outTimeCard.setVisibility(View.GONE);
                showRestartDialog();
            } else {
                inTimeCard.setVisibility(View.VISIBLE);
                outTimeCard.setVisibility(View.GONE);
                loadTeacherTimeIn();
            }
        } else {
            inTimeCard.setVisibility(View.VISIBLE);
            outTimeCard.setVisibility(View.GONE);
            timeText.setText("OUT AT " + latitudeText + longitudeText + "215");
        }
    }

    /**
     * Both branches open MyWallet from the positive button; in the second branch the home screen
     * also finishes after the wallet opens.
     */
    private void showAppFeeDialog() {
        paymentStatus = "no";
        if (paymentStatus.equalsIgnoreCase("paid")) {
            paymentDialog = new androidx.appcompat.app.AlertDialog.Builder(HomeNavigationDrawer.this);
            paymentDialog.setTitle(getResources().getString(R.string.welcome));
            paymentDialog.setMessage("Thank you for Using this Services   You Are Already Paid this Month Amount ");
            paymentDialog.setIcon(R.drawable.amis);

            paymentDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(getApplicationContext(), MyWallet.class);
                    HomeNavigationDrawer.this.startActivity(intent);
                }
            });
            paymentDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            paymentDialog.create().show();
        } else {
            paymentDialog = new androidx.appcompat.app.AlertDialog.Builder(HomeNavigationDrawer.this);
            paymentDialog.setTitle(getApplicationContext().getString(R.string.welcome));
            paymentDialog.setMessage(getApplicationContext().getString(R.string.mgss));
            paymentDialog.setIcon(R.drawable.amis);
            paymentDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(getApplicationContext(), MyWallet.class);
                    HomeNavigationDrawer.this.startActivity(intent);
                    finish();
                }
            });
            paymentDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            paymentDialog.create().show();
        }
    }

    /**
     * Shown for userTypeId "2". The in/out cards and timeText are looked up before
     * updateInOutStatus runs, because that method writes to them. The in/out cards get their own
     * listeners instead of going through onClick.
     */
    private void setupTeacherMenu() {
        teacherDashboard.setVisibility(View.VISIBLE);
        navMenu = navigationView.getMenu();
        navMenu.findItem(R.id.nav_studentResult).setVisible(true);
        navMenu.findItem(R.id.nav_emergencylive).setVisible(true);
        navMenu.findItem(R.id.nav_examtimetable).setVisible(true);
        navMenu.findItem(R.id.nav_dailytimetable).setVisible(true);
        navMenu.findItem(R.id.insert_home_hork).setVisible(true);
        navMenu.findItem(R.id.action_insert_exam_timeTable).setVisible(true);
        navMenu.findItem(R.id.nav_gallery).setVisible(true);
        navMenu.findItem(R.id.action_insert_mark).setVisible(true);
        navMenu.findItem(R.id.action_insert_gallery).setVisible(false);
        navMenu.findItem(R.id.nav_viewstudentdetails).setVisible(true);
        inTimeCard = (CardView) findViewById(R.id.in_time_teacher);
        outTimeCard = (CardView) findViewById(R.id.out_time_teacher);
        timeText = (TextView) findViewById(R.id.text_timess);
        teacherHomeworkCard.setOnClickListener(this);
        teacherAttendanceCard.setOnClickListener(this);
        studentAttendanceCard.setOnClickListener(this);
        teacherRoutineCard.setOnClickListener(this);
        teacherExamTimetableCard.setOnClickListener(this);
        insertResultCard.setOnClickListener(this);
        teacherLeaveCard.setOnClickListener(this);
        studentDetailsCard.setOnClickListener(this);
        insertGalleryCard.setOnClickListener(this);
        updateInOutStatus();
        inTimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTeacherIn();
            }
        });


        outTimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTeacherOut();
            }
        });
    }

    private void openScanAttendance() {
        Intent intent = new Intent(getApplicationContext(), ScanAttendence.class);
        intent.putExtra("suboption", "ScanAttendance");
        intent.putExtra("subID", teacherId);
        startActivity(intent);
    }

    private void openGallery() {
        startActivity(new Intent(getApplicationContext(), GallaryActivity.class));
    }

    private void openNormalAttendance() {
        Intent intent = new Intent(getApplicationContext(), ScanAttendence.class);
        intent.putExtra("suboption", "NormalAttendance");
        intent.putExtra("subID", teacherId);
        startActivity(intent);
    }

    /**
     * Passes userTypeId, not a person id, as "subID" to Admin1.
     */
    private void openParents() {
        Intent intent = new Intent(getApplicationContext(), Admin1.class);
        intent.putExtra("subID", userTypeId);
        intent.putExtra("suboption", "Parents");
        startActivity(intent);
    }

    private void openEmergency() {
        startActivity(new Intent(getApplicationContext(), Emergency_live.class));
    }

    private void openStudentDetails() {
        Intent intent = new Intent(getApplicationContext(), View_student_details_by_teacher.class);
        intent.putExtra("studentIDs", "3");
        intent.putExtra("subID", userTypeId);
        intent.putExtra("suboption", "Teacher");
        startActivity(intent);
    }

    private void openHoliday() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", teacherId);
        Toast.makeText(getApplicationContext(), "okkkkk", Toast.LENGTH_SHORT).show();
        intent.putExtra("suboption", "Holiday");
        startActivity(intent);
    }

    private void openUsers() {
        Intent intent = new Intent(getApplicationContext(), Admin1.class);
        intent.putExtra("subID", currentId);
        intent.putExtra("suboption", "user");
        startActivity(intent);
    }

    private void openNotice() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("subID", teacherId);
        intent.putExtra("suboption", "Notice");
        startActivity(intent);
    }

    private void openSubjects() {
        Intent intent = new Intent(getApplicationContext(), Admin1.class);
        intent.putExtra("subID", currentId);
        intent.putExtra("suboption", "subject");
        startActivity(intent);
    }

    /**
     * Same as setupStudentMenu for userTypeId "4", plus the sibling menu item.
     */
    private void setupParentMenu() {
        studentDashboard.setVisibility(View.VISIBLE);
        navMenu = navigationView.getMenu();
        navMenu.findItem(R.id.nav_recive).setVisible(false);
        navMenu.findItem(R.id.nav_child_live).setVisible(true);
        navMenu.findItem(R.id.nav_school_bus_status).setVisible(true);
        navMenu.findItem(R.id.nav_studentResult).setVisible(true);
        navMenu.findItem(R.id.nav_homework).setVisible(true);
        navMenu.findItem(R.id.nav_attendence).setVisible(true);
        navMenu.findItem(R.id.nav_emergencylive).setVisible(true);
        navMenu.findItem(R.id.nav_examtimetable).setVisible(true);
        navMenu.findItem(R.id.nav_dailytimetable).setVisible(true);
        navMenu.findItem(R.id.nav_app_fee).setVisible(false);
        navMenu.findItem(R.id.nav_paymenthistory).setVisible(true);
        navMenu.findItem(R.id.nav_libraryhistory).setVisible(true);
        navMenu.findItem(R.id.nav_sibling).setVisible(true);

        assignmentCard = (CardView) findViewById(R.id.card_view_assignment);
        assignmentCard.setOnClickListener(this);
        homeworkCard.setOnClickListener(this);
        attendanceCard.setOnClickListener(this);
        resultCard.setOnClickListener(this);
        routineCard.setOnClickListener(this);
        examTimetableCard.setOnClickListener(this);
        galleryCard.setOnClickListener(this);
        leaveCard.setOnClickListener(this);
        paymentCard.setOnClickListener(this);
        libraryCard.setOnClickListener(this);
        holidayCard.setOnClickListener(this);
        transportCard.setOnClickListener(this);
        eventsCard.setOnClickListener(this);
        dueDetailsCard.setOnClickListener(this);
        onlinePaymentCard.setOnClickListener(this);
    }

    private void openTeachers() {
        Intent intent = new Intent(getApplicationContext(), Admin1.class);
        intent.putExtra("subID", currentId);
        intent.putExtra("suboption", "teacher");
        startActivity(intent);
    }

    /**
     * The toast branch runs only when transport is null; otherwise the stored transport value is
     * sent as "subID".
     */
    private void openTransport() {
        if (transport != null) {
            Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
            intent.putExtra("subID", transport);
            intent.putExtra("suboption", "Transport");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "You Are Not Transport", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Called when a pie slice is tapped, because fillAdminDashboard registers this activity as the
     * chart's listener; it shows the highlight and entry in a toast.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;
        Toast.makeText(getApplicationContext(), "Hilight" + h.toString()
                + "enty" + e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Copies the current record, plus schoolName and baseUrl from the login preferences, into the
     * "UserDetails" file and removes any stored "password". Some keys are written more than once
     * and the last put wins: "username" ends as record.getName() and "transportID" ends as
     * record.getRouteNo(). classTeacher joins std and section, so "5" and "A" become "5A".
     */
    protected void saveUserDetails(String s) {
        preferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
        editor = preferences.edit();
        subject = record.getSubject();
        classTeacher = record.getStd() + record.getSection();
        editor.putString("username", record.getName());
        editor.putString("transportID", record.getRouteNo());
        editor.putString("school_name", schoolName);
        editor.putString("studentID", record.getStudentID());
        editor.putString("adhar", record.getAdhar());
        editor.putString("std", record.getStd());
        editor.putString("std", record.getStd());
        editor.putString("sec", record.getSection());


        editor.putString("section", record.getSection());
        editor.putString("email", record.getEmail());
        editor.putString("phone", record.getPhone());
        editor.putString("image_path", record.getPhoto());
        editor.putString("subject", subject);
        editor.putString("father_name", record.getFatherName());
        editor.putString("baseurl", baseUrl);
        editor.putString("class_teacher", classTeacher);
        editor.putString("teacherID", record.getTeacherID());
        editor.putString("transportID", record.getTransportID());
        editor.putString("transport", record.getTransport());
        editor.putString("userID", record.getUserID());
        editor.putString("classesID", record.getClassesID());
        editor.putString("sectionID", record.getSectionID());
        editor.putString("parentID", record.getParentID());
        editor.putString("parentsID", record.getParentsID());
        editor.putString("schoolyearID", record.getSchoolYearID());
        editor.putString("username", record.getUsername());
        editor.remove("password");
        editor.putString("username", record.getName());
        editor.putString("address", record.getAddress());
        editor.putString("usertypeID", record.getUserTypeID());
        editor.putString("transportID", record.getRouteNo());
        editor.apply();
    }

    /**
     * Two separate chains run for every item. The first handles role-specific entries, and the
     * second handles profile and logout, so an id matches at most one branch overall. The drawer
     * always closes, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_recive) {
            openSchoolBus();
        } else if (id == R.id.nav_child_live) {
            showPaymentDialog();
        } else if (id == R.id.nav_school_bus_status) {
            openBusLocation();
        } else if (id == R.id.nav_homework) {
            openHomework();
        } else if (id == R.id.nav_attendence) {
            openAttendance();
        } else if (id == R.id.nav_studentResult) {
            openResults();
        } else if (id == R.id.nav_emergencylive) {
            openEmergency();
        } else if (id == R.id.nav_examtimetable) {
            openExamTimetables();
        } else if (id == R.id.nav_dailytimetable) {
            openDailyTimetables();
        } else if (id == R.id.nav_app_fee) {
            showAppFeeDialog();
        } else if (id == R.id.nav_gallery) {
            openGallery();
        } else if (id == R.id.nav_paymenthistory) {
            openPaymentHistory();
        } else if (id == R.id.nav_viewstudentdetails) {
            openStudentDetails();
        } else if (id == R.id.nav_libraryhistory) {
            openLibrary();
        } else if (id == R.id.action_insert_mark) {
            openInsertMarks();
        } else if (id == R.id.action_insert_result) {
            openInsertResults();
        } else if (id == R.id.action_insert_timetable) {
            openInsertTimetable();
        } else if (id == R.id.action_insert_exam_timeTable) {
            openInsertExamTimetable();
        } else if (id == R.id.action_insert_attendance) {
            showAttendanceDialog();
        } else if (id == R.id.insert_home_hork) {
            openInsertHomework();
        } else if (id == R.id.nav_driver_route) {
            openDriverRoute();
        } else if (id == R.id.nav_contectus) {
            openContactUs();
        } else if (id == R.id.nav_share) {
            shareApp();
        }
        //Common Options
        if (id == R.id.action_settings) {
            openProfile();
        } else if (id == R.id.nav_logout) {
            try {
                // The logout confirmation cannot be dismissed by tapping outside; only "Yes
                // Continue" clears the login data and closes the screen.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_user_signout);
                builder.setPositiveButton("Yes Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Removing every callback and message stops both the background loop and any queued slide
     * change, and cancelling the timer stops new slide posts. Location updates are also removed so
     * the callback is not kept after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (sliderTimer != null) sliderTimer.cancel();
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result (fine location) is checked; when it is granted,
        // requestLocationUpdates runs again and now finds the permission.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        }
    }

    /**
     * One handler for every card and the header image, keyed by view id. Some cards open screens
     * their ids do not suggest: the student gallery card opens notices, and all three leave cards
     * open the emergency screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scard_viewhomework:
                openHomework();
                break;
            case R.id.card_view_assignment:

                openAssignments();
                break;
            case R.id.card_view_due_details:
                openDueDetails();
                break;
            case R.id.scard_view_payment:
                openPaymentHistory();
                break;
            case R.id.scard_viewresult:
                openResults();
                break;
            case R.id.scard_viewexam_timetable:
                openExamTimetables();
                break;
            case R.id.scard_view_leave:
                openEmergency();
                break;
            case R.id.holiday:
                openHoliday();
                break;
            case R.id.S_Transport:
                openTransport();
                break;
            case R.id.view_eventsss:
                openEvents();
                break;
            case R.id.scard_view_attendances:
                openAttendance();
                break;

            case R.id.scard_viewroutine:
                openDailyTimetables();
                break;
            case R.id.scard_view_gallary:
                openNotice();
                break;

            case R.id.scard_view_library:
                openLibrary();
                break;
            case R.id.onlinepayment:
                startActivity(new Intent(getApplicationContext(), MyWallet.class));
                break;
            case R.id.imageViewprofileheader:
                openStudentProfile();
                break;
            case R.id.t_card_view_inserthomework:
                openInsertHomework();
                break;

            case R.id.t_card_view_teacher_attendance:
                openTeacherAttendance();
                break;

            case R.id.t_card_view_insert_student_attendance:
                showAttendanceDialog();
                break;
            case R.id.t_card_view_routine:
                openDailyTimetables();
                break;
            case R.id.t_card_view_exam_time_table:
                openExamTimetables();
                break;

            case R.id.t_card_view_insert_result:
                openInsertMarks();
                break;
            case R.id.t_card_view_leave:
                openEmergency();
                break;
            case R.id.t_card_view_insert_gallary:
                openGallery();
                break;

            case R.id.t_card_view_student_details:
                openStudentDetails();
                break;

            // admin cards
            case R.id.admin_card_view_leave:
                openEmergency();
                break;

            case R.id.a_card_view_student_subject:
                openSubjects();
                break;
            case R.id.admin_student:
                openStudentDetails();
                break;
            case R.id.adminteacher:
                openTeachers();
                break;

            case R.id.a_card_view_view_parent:
                openParents();
                break;
            case R.id.admin_users:
                openUsers();
        }

    }

    /**
     * Order matters here. Views and location objects are set up first, then the login values are
     * read, then network loading starts, and finally the dashboard for the role is chosen.
     * Retrofit callbacks are delivered on the main thread after onCreate returns, so currentId and
     * the card bindings are in place before any response is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_navigation_drawer);
        mainLayout = (LinearLayout) findViewById(R.id.mainlayoutlinear);
        schoolTitle = (TextView) findViewById(R.id.tx_myschools);
        schoolYearSpinner = (Spinner) findViewById(R.id.school_year_spinner);
        loginPrefs = new LoginPrefs(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // High-accuracy updates every 15000 ms; the callback below only logs whether location is
        // available.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(15000L);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                Log.i("TAG Main", (locationAvailability.isLocationAvailable()) ? "Location is available" : "Location is unavailable");
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
            }
        };
        // location is requested differently depending on the API level
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestLocationPermission();
            locationHelper = new LocationHelper(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationUpdates();
        }
        studentDashboard = (LinearLayout) findViewById(R.id.sdashboard);
        teacherDashboard = (LinearLayout) findViewById(R.id.tdashboasrd);
        adminDashboard = (ConstraintLayout) findViewById(R.id.admindashboard);
        pagerLayout = (LinearLayout) findViewById(R.id.m_pager_layout);

        // student cards
        homeworkCard = (CardView) findViewById(R.id.scard_viewhomework);
        attendanceCard = (CardView) findViewById(R.id.scard_view_attendances);
        resultCard = (CardView) findViewById(R.id.scard_viewresult);
        routineCard = (CardView) findViewById(R.id.scard_viewroutine);
        examTimetableCard = (CardView) findViewById(R.id.scard_viewexam_timetable);
        galleryCard = (CardView) findViewById(R.id.scard_view_gallary);
        leaveCard = (CardView) findViewById(R.id.scard_view_leave);
        paymentCard = (CardView) findViewById(R.id.scard_view_payment);
        libraryCard = (CardView) findViewById(R.id.scard_view_library);
        holidayCard = (CardView) findViewById(R.id.holiday);
        transportCard = (CardView) findViewById(R.id.S_Transport);
        eventsCard = (CardView) findViewById(R.id.view_eventsss);
        dueDetailsCard = (CardView) findViewById(R.id.card_view_due_details);
        //online payment
        onlinePaymentCard = (CardView) findViewById(R.id.onlinepayment);
        // teacher cards
        teacherHomeworkCard = (CardView) findViewById(R.id.t_card_view_inserthomework);
        teacherAttendanceCard = (CardView) findViewById(R.id.t_card_view_teacher_attendance);
        studentAttendanceCard = (CardView) findViewById(R.id.t_card_view_insert_student_attendance);
        teacherRoutineCard = (CardView) findViewById(R.id.t_card_view_routine);
        teacherExamTimetableCard = (CardView) findViewById(R.id.t_card_view_exam_time_table);
        insertResultCard = (CardView) findViewById(R.id.t_card_view_insert_result);
        teacherLeaveCard = (CardView) findViewById(R.id.t_card_view_leave);
        studentDetailsCard = (CardView) findViewById(R.id.t_card_view_student_details);
        insertGalleryCard = (CardView) findViewById(R.id.t_card_view_insert_gallary);
        // login details
        TextView myschool = (TextView) findViewById(R.id.tx_myschools);
        preferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        username = preferences.getString("username", "");
        schoolName = preferences.getString("school_name", "");
        phone = preferences.getString("phone", "");
        email = preferences.getString("email", "");
        schoolYearId = preferences.getString("schoolyearID", "");
        userTypeId = preferences.getString("usertypeID", "");
        studentId = preferences.getString("studentID", "");
        userId = preferences.getString("userID", "");
        teacherId = preferences.getString("teacherID", "");
        preferences.getString("parentID", "");
        parentsId = preferences.getString("parentsID", "");
        //admin
        systemAdminId = preferences.getString("systemadminID", "");
        //Student
        transport = preferences.getString("transport", "");
        preferences.getString("transportID", "");
        // baseUrl has to be read before retrofit() is first called, because the Retrofit instance
        // keeps whatever URL it is built with.
        baseUrl = preferences.getString("urls", "");
        photo = preferences.getString("photo", "");
        preferences.getString("image_path", "");
        //class_teacher
        std = preferences.getString("std", ""); // get class _teacher class
        section = preferences.getString("section", ""); //get class_teacher section
        viewPager = findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        // set a Toolbar to replace the ActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // keep the menu icons in their own colors
        navigationView.setItemIconTintList(null);
        /*Navigation View's header */
        View headerView = navigationView.getHeaderView(0);
        headerUsername = (TextView) headerView.findViewById(R.id.usernameh);
        headerEmail = (TextView) headerView.findViewById(R.id.useremailh);
        headerContact = (TextView) headerView.findViewById(R.id.userheadercontect);
        headerRouteNo = (TextView) headerView.findViewById(R.id.userheaderrouteno);
        drawerImage = findViewById(R.id.drawer_imageView1);
        headerStd = (TextView) headerView.findViewById(R.id.tx_header_std);
        headerSec = (TextView) headerView.findViewById(R.id.tx_header_sec);
        profileImage = (ImageView) headerView.findViewById(R.id.imageViewprofileheader);
        profileImage.setOnClickListener(this);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.juspay_slide_from_below);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right);
        startBannerRotation();
        try {
            todayDate = dateFormat.format(today);
            if (isNetworkAvailable()) {
                // Sliders are skipped for userTypeId "1" because fillAdminDashboard hides the
                // pager area.
                if (!userTypeId.equalsIgnoreCase("1")) {
                    loadSliders();
                }
                loadYears();
            } else {
                startActivity(new Intent(this, CustomDialog.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Roles: "1" is admin, "2" teacher, "3" student, "4" parent using parentsId, "9" and
            // "10" use userId. Any other value only shows a toast and leaves currentId null.
            if (userTypeId.equalsIgnoreCase("1")) {
                fillAdminDashboard();
                idType = "systemadminID";
                currentId = systemAdminId;
            } else if (userTypeId.equalsIgnoreCase("2")) {
                currentId = teacherId;
                idType = "teacherID";
                setupTeacherMenu();
            } else if (userTypeId.equalsIgnoreCase("3")) {
                currentId = studentId;
                idType = "studentID";
                setupStudentMenu();
            } else if (userTypeId.equalsIgnoreCase("4")) {
                currentId = parentsId;
                idType = "studentID";
                setupParentMenu();
            } else if (userTypeId.equalsIgnoreCase("9")) {
                currentId = userId;
                idType = "userID";
                showDriverRouteMenu();
            } else if (userTypeId.equalsIgnoreCase("10")) {
                currentId = userId;
                idType = "userID";
                showStaffMenu();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry Wrong User", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Retrofit client once, using baseUrl and the Gson converter. Retrofit rejects a
     * malformed base URL or one without a trailing slash by throwing IllegalArgumentException; in
     * onCreate that lands in the surrounding catch.
     */
    public Retrofit retrofit() {
        // converter factory turns JSON objects into Java objects
        if (retrofitInstance == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofitInstance = builder.build();
        }
        return retrofitInstance;
    }

    /**
     * Sends the class (std) as "subID" and the section separately, with the option text taken from
     * a string resource.
     */
    protected void openHomework() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        intent.putExtra("suboption", getApplicationContext().getString(R.string.homework));
        intent.putExtra("subID", std);
        intent.putExtra("section", section);
        startActivity(intent);
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. A missing network gives false, and an exception logs its message and returns the
     * last cached value.
     */
    public boolean isNetworkAvailable() {
        try {
            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) ? true : false;
            return isConnected;
        } catch (Exception ex) {
            Log.e("Connectivity Exception", ex.getMessage());
            return isConnected;
        }
    }


}
