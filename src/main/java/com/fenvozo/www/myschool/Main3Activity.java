/*
 * Shows one of many school data screens in a single activity, chosen by the "suboption" intent
 * extra. onCreate reads the base URL, ids and school contact details from the "LoginDetails"
 * preferences, binds every view, sets a vertical list layout and then calls one loader. Each
 * loader builds a service from the cached Retrofit instance, usually shows a progress dialog, and
 * enqueues one request. Its callback runs on the main thread, dismisses the dialog and puts a new
 * adapter into the shared RecyclerView. The attendance path adds a month spinner whose selection
 * rebuilds a 42-day calendar grid, while the contact path hides the list and starts a banner timer
 * that onDestroy cancels.
 */
package com.fenvozo.www.myschool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AssignmentAdapter;
import app.adapter.AttendanceAdapter;
import app.adapter.BookIssueAdapter;
import app.adapter.CalendarAdapter;
import app.adapter.EventAdapter;
import app.adapter.HomeworkAdapter;
import app.adapter.MarksAdapter;
import app.adapter.PaidStatusAdapter;
import app.adapter.PaymentAdapter;
import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * All fields are read and written only on the main thread, because Retrofit on Android delivers
 * enqueue callbacks there. Several fields (list, dialog, adapters, item lists) are reused by more
 * than one loader, so the most recent call decides what they hold.
 */
public class Main3Activity extends AppCompatActivity {
    /**
     * Seven-column manager, created only when a month is picked in the attendance spinner; it
     * replaces whatever manager the list had before.
     */
    RecyclerView.LayoutManager gridLayoutManager;
    SharedPreferences preferences;
    /**
     * Holds the PaidStatusAdapter that loadPayments builds from the invoice list.
     */
    PaidStatusAdapter paymentAdapter;
    /**
     * Vertical in onCreate; loadTeacherAttendance swaps in a horizontal one for the same list.
     */
    RecyclerView.LayoutManager linearLayoutManager;
    /**
     * The one list every loader draws into; whichever callback returns last decides which adapter
     * is on screen.
     */
    RecyclerView recyclerView;
    /**
     * Overwritten by each loader, but every instance comes from the same cached Retrofit, so they
     * share the base URL and converter.
     */
    MySchoolApi apiService;
    BookIssueAdapter libraryAdapter;
    TextView headerText;
    LinearLayout studentDetailsLayout;
    /**
     * Invoice records from loadPayments, passed straight to PaidStatusAdapter.
     */
    List<SchoolRecord> paymentItems;
    /**
     * Book-issue records from loadLibrary.
     */
    List<SchoolRecord> libraryItems;
    HomeworkAdapter homeworkAdapter;
    /**
     * Filled by loadHomework, and also by loadTeacherAttendance, which stores its teacher records
     * here.
     */
    List<SchoolRecord> homeworkItems;
    /**
     * Null until the first getRetrofit call, then reused for every request made by this activity.
     */
    Retrofit retrofit;
    /**
     * Read from the "urls" preference in onCreate; it must be set before getRetrofit first runs,
     * because the builder captures it once.
     */
    private String baseUrl;
    /**
     * Taken from the "subID" extra and passed as the first argument to most of the per-student
     * endpoints.
     */
    private String subId;

    /**
     * Shared by the assignment, transport, due, event, holiday and notice loaders; it holds
     * whichever of those lists arrived last.
     */
    List<SchoolRecord> noticeItems;
    List<SchoolRecord> resultItems;
    ImageView studentPhotoView;
    TextView studentNameText, rollNumberText, dobText, classText, sectionText, registrationText, addressText;
    EditText emailEdit, bloodGroupEdit, phoneEdit;

    /**
     * Set only when a details response carries a non-null student; the profile views are filled
     * from it.
     */
    SchoolRecord student;
    /**
     * Compared with "1" in loadStudentDetails to decide whether the login row is shown.
     */
    private String userTypeId;
    /**
     * Used only by loadHomework, together with classesId and schoolYearId.
     */
    private String sectionId;
    private String classesId;
    /**
     * Year id sent to almost every endpoint, so all screens show data for the same stored year.
     */
    private String schoolYearId;

    ConstraintLayout contactUsLayout;
    Spinner monthYearSpinner;
    CardView cardView;
    LinearLayout loginDetailsLayout;
    AttendanceAdapter teacherAttendanceAdapter;
    TextView usernameText;
    TextView passwordText;
    /**
     * Template calendar using the device's default zone and locale; each selection clones it, so
     * the template itself is never moved.
     */
    Calendar mCalander = Calendar.getInstance();
    /**
     * A single list object that every month selection clears and refills; each new CalendarAdapter
     * receives this same list.
     */
    List<Date> calendarDates;
    /**
     * Four-digit year parsed from the selected spinner record.
     */
    int selectedYear;
    /**
     * Zero-based month, as Calendar.MONTH expects.
     */
    int selectedMonth;
    /**
     * One-based month as written in the record text, handed to CalendarAdapter alongside the year.
     */
    int selectedMonthReal;
    ImageView contactImageView;
    private String schoolImageUrl;
    TextView contactPhoneText;
    private String schoolEmail;
    TextView contactEmailText;
    TextView contactAddressText;
    private String schoolAddress;
    /**
     * Value of the "suboption" extra; onCreate matches it, ignoring case, to pick the loader.
     */
    private String subOption;
    LinearLayout attendanceLayout;
    /**
     * Five banner backgrounds; the banner runnable draws an index from nextInt(5), which matches
     * this length.
     */
    int ImagesArray[] = {R.drawable.bg_orenge, R.drawable.bg_camel, R.drawable.bg_pink, R.drawable.bg_red, R.drawable.bg_teal};
    LinearLayout bannerLayout;
    private String schoolContact;
    EventAdapter genericAdapter;
    /**
     * From the "examtypes" extra, sent only by loadResults.
     */
    private String examType;

    /**
     * Created only by loadContactUs, so onDestroy checks it for null.
     */
    Handler handler;
    /**
     * Reposts itself through handler, keeping the banner loop running until its callbacks are
     * removed.
     */
    Runnable backgroundRunnable;

    MarksAdapter resultAdapter;
    /**
     * One dialog field shared by all loaders; each loader replaces it, and a callback dismisses
     * whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;


    /**
     * Fetches the assignment list, which takes no parameters, and shows it with AssignmentAdapter.
     * A null body or a non-2xx status gives a "No Data Found" toast, and a network failure gives a
     * "Failed" toast.
     */
    private void loadAssignments() {

        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> callAssignment = apiService.getAssignments();

        progressDialog = new ProgressDialog(Main3Activity.this);
        // A transparent window background lets the custom my_progress layout appear without the
        // default dialog frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        // Cancelable, so a back press hides the spinner while the request keeps running and its
        // callback still fills the list.
        progressDialog.setCancelable(true);

        progressDialog.show();

        // Called after show() because showing runs the dialog's own onCreate, which installs its
        // built-in layout; this line then replaces that layout with the custom one.
        progressDialog.setContentView(R.layout.my_progress);

        callAssignment.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                // Dismissed before any branch, so every outcome of the response ends the spinner.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    // Serializes the body back to JSON only for the log; a null body logs as
                    // "null".
                    Log.i("Tag", "Request data " + new Gson().toJson(response.body()));

                    if (response.body() != null) {
                        // The list is stored in the shared noticeItems field as well as given to
                        // the adapter.
                        noticeItems = response.body();
                        AssignmentAdapter assignmentAdapter;
                        recyclerView.setAdapter(assignmentAdapter = new AssignmentAdapter(Main3Activity.this, noticeItems));
                    } else
                        Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Main3Activity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Requests the attendance months for subId in schoolYearId. A successful ApiResponse passes
     * its month list to setupMonthSpinner, which draws the calendar once a month is selected.
     */
    private void loadStudentAttendance() {

        // Logs the two ids joined with no separator, only for tracing the request.
        Log.d("student_att", subId + schoolYearId);

        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> callSAttendance = apiService.getStudentAttendance(subId, schoolYearId);

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);
        callSAttendance.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                progressDialog.dismiss();
                // Runs before the status check, so a failed response also logs, showing "null"
                // when there is no body.
                Log.i("Tag", "Request data " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        ApiResponse apiResponse = response.body();
                        // The HTTP call can succeed while the server's own flag is false. That
                        // case shows an indefinite snackbar, which stays on screen until it is
                        // dismissed or replaced.
                        if (apiResponse.isSuccess()) {
                            List<SchoolRecord> monthYears = apiResponse.getMonthYears();
                            setupMonthSpinner(monthYears);
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), "No Data Found", Snackbar.LENGTH_INDEFINITE).show();
                        }
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "No Data Found", Snackbar.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(Main3Activity.this, "No data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Main3Activity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the profile for subId in schoolYearId, with "3" as the middle argument, then hides
     * the placeholder card and fills the student views, the photo and, depending on userTypeId,
     * the login row.
     */
    private void loadStudentDetails() {

        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> callStudentDetails = apiService.getUserDetails(subId, "3", schoolYearId);

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.setMessage("Please Wait ....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the spinner covers the screen until the callback dismisses it.
        progressDialog.setCancelable(false);

        progressDialog.show();

        callStudentDetails.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                progressDialog.dismiss();
                // The three checks run left to right and stop at the first false one, so
                // getStudent is read only from a non-null body, and the views are filled only when
                // a student is present.
                if (response.isSuccessful() && response.body() != null && response.body().getStudent() != null) {
                    ApiResponse apiResponse = response.body();
                    student = apiResponse.getStudent();

                    // The placeholder card and the details layout swap visibility, so only one of
                    // them shows after a good response.
                    cardView.setVisibility(View.GONE);

                    studentDetailsLayout.setVisibility(View.VISIBLE);

                    studentNameText.setText(student.getStudentName());

                    rollNumberText.setText(student.getRoll());

                    dobText.setText(student.getDob());

                    classText.setText(student.getStd());

                    sectionText.setText(student.getSection());

                    registrationText.setText(student.getRegisterNO());



                    // These three are EditTexts rather than TextViews, so the user can edit them;
                    // nothing in this class reads the edited text back.
                    emailEdit.setText(student.getEmail());
                    bloodGroupEdit.setText(student.getBloodGroup());
                    phoneEdit.setText(student.getPhone());

                    addressText.setText(student.getAddress());

                    // fit() sizes the image to the ImageView's measured bounds, so Picasso waits
                    // for layout before decoding; the transform is applied to the fitted image.
                    RequestCreator creator = Picasso.get().load(student.getPhoto());
                    creator.transform(new RoundedTransformation(150, 5));
                    creator.fit();
                    creator.into(studentPhotoView);

                    // Only a userTypeId of "1", ignoring case, shows the username and password
                    // row; any other value, including an empty string, hides it.
                    if (userTypeId.equalsIgnoreCase("1")) {
                        loginDetailsLayout.setVisibility(View.VISIBLE);

                        usernameText.setText(student.getUsername());
                        passwordText.setText(student.getPassword());
                    } else {
                        loginDetailsLayout.setVisibility(View.GONE);
                    }

                } else {

                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // A failed request only closes the spinner and shows no message, leaving the
                // placeholder card visible.
                progressDialog.dismiss();

            }
        });


    }

    /**
     * Requests marks for classesId, subId, examType and schoolYearId and shows them with
     * MarksAdapter. Unlike the other loaders, it shows no progress dialog, only a toast built from
     * subId and examType.
     */
    private void loadResults() {
        Toast.makeText(this, subId + "took" + examType, Toast.LENGTH_SHORT).show();
        apiService = getRetrofit().create(MySchoolApi.class);


        Call<List<SchoolRecord>> callResult = apiService.getResults(classesId, subId, examType,
                schoolYearId);

        callResult.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {


                        resultItems = response.body();
                        // MarksAdapter takes the list first and the context second, which is the
                        // reverse of the other adapters here.
                        resultAdapter = new MarksAdapter(resultItems, getApplicationContext());
                        recyclerView.setAdapter(resultAdapter);
                    } else {
                        // The distinct text tells a 2xx response with a null body apart from a
                        // non-2xx status.
                        Toast.makeText(Main3Activity.this, "Server No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Main3Activity.this, "No data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                Toast.makeText(Main3Activity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests teacher attendance for subId in schoolYearId and shows it in a horizontally
     * scrolling list through AttendanceAdapter.
     */
    private void loadTeacherAttendance() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> callTeacher = apiService.getTeacherAttendance(subId, schoolYearId);

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);
        callTeacher.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    homeworkItems = response.body();

                    // Replaces the vertical manager from onCreate, so this screen scrolls sideways
                    // while every other list scrolls down.
                    linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // setHasFixedSize tells the list that adapter changes don't alter its own
                    // size, so it can skip a relayout on item updates.
                    recyclerView.setHasFixedSize(true);
                    teacherAttendanceAdapter = new AttendanceAdapter(getApplicationContext(), homeworkItems);
                    recyclerView.setAdapter(teacherAttendanceAdapter);
                } else {
                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
                // A failure is only logged, with no toast.
                Log.d("responce", t.toString());
            }
        });

    }

    /**
     * Fills the spinner with each record's month-year text. On every selection it turns that text
     * into a month and year, rebuilds calendarDates as six weeks starting on a Sunday, and
     * installs a seven-column grid whose CalendarAdapter receives the chosen record.
     */
    private void setupMonthSpinner(final List<SchoolRecord> monthyears) {


        List<String> gradeNames = new ArrayList<>();
        // Labels are added in record order, so spinner position i maps to monthyears.get(i) in
        // onItemSelected.
        for (int i = 0; i < monthyears.size(); i++) {
            try {
                gradeNames.add(monthyears.get(i).getMonthYear());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Uses the application context and the custom simple_spinner_dropdown row for both the
        // closed spinner and its dropdown.
        ArrayAdapter<String> lang_adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.simple_spinner_dropdown, gradeNames);
        lang_adapter.notifyDataSetChanged();
        monthYearSpinner.setAdapter(lang_adapter);

        // A Spinner reports its initial selection once it is laid out with an adapter, so the
        // first month's calendar appears without any tap from the user.
        monthYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The final monthyears parameter is what the listener reads, not the label list,
                // so each selection gets the full record.
                SchoolRecord schoolRecord = monthyears.get(i);

                // month-year text is "MM-YYYY"
                String month = schoolRecord.getMonthYear().substring(0, 2);
                // Index 2 is the separator, so substring(3, 7) takes exactly the four year digits
                // that follow it.
                String year = schoolRecord.getMonthYear().substring(3, 7);

                // For month text "03", selectedMonth becomes 2, which is Calendar's zero-based
                // value for March, while selectedMonthReal stays 3.
                selectedMonth = Integer.parseInt(month) - 1;
                selectedYear = Integer.parseInt(year);
                selectedMonthReal = Integer.parseInt(schoolRecord.getMonthYear().substring(0, 2));

                try {
                    // six weeks of dates, starting on the first day of the week that holds the 1st
                    Calendar calendar = (Calendar) mCalander.clone();
                    // clear() resets every field of the clone, so the dates carry no leftover time
                    // of day, and no leftover large day-of-month can roll the month forward before
                    // day 1 is set.
                    calendar.clear();
                    calendar.set(Calendar.MONTH, selectedMonth);
                    calendar.set(Calendar.YEAR, selectedYear);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 in every locale. If the 1st
                    // is a Wednesday (4), the calendar moves back 3 days to Sunday; if the 1st is
                    // a Sunday (1), it moves back 0.
                    calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
                    calendarDates.clear();
                    // 42 cells are 6 rows of 7 days. That always fits a month, since at most 6
                    // leading days plus 31 days gives 37, and the remaining cells are days of the
                    // next month.
                    while (calendarDates.size() < 42) {
                        // getTime() returns a new Date each time, so later add() calls don't
                        // change the entries already stored.
                        calendarDates.add(calendar.getTime());
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    Log.d("Main3Activity : ", "Number of date " + calendarDates.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Seven spans line up with the seven days each week row holds, so the first cell
                // of every row is a Sunday.
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), 7);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                // Receives the shared dates list, the selected record, the year and the one-based
                // month, and builds a new adapter for each selection.
                CalendarAdapter calendarAdapter = new CalendarAdapter(getApplicationContext(), calendarDates, schoolRecord, selectedYear, selectedMonthReal);
                recyclerView.setAdapter(calendarAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches transport records for subId and shows them with EventAdapter, storing them in
     * noticeItems just like the event, notice and holiday loaders.
     */
    private void loadTransport() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> callEvents = apiService.getTransports(subId);

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);
        callEvents.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        noticeItems = response.body();
                        Log.e("", noticeItems.toString());

                        genericAdapter = new EventAdapter(getApplicationContext(), noticeItems);
                        recyclerView.setAdapter(genericAdapter);
                    } else {
                        Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Main3Activity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes no request. It hides the list and header, shows the contact panel that onCreate
     * already filled from preferences, and starts the banner rotation.
     */
    private void loadContactUs() {
        recyclerView.setVisibility(View.GONE);
        contactUsLayout.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.GONE);

        // The banner view is looked up here, since only the contact path uses it.
        bannerLayout = findViewById(R.id.liearlay);
        try {

            // new Handler() binds to the looper of the current (main) thread, so each posted run
            // changes the banner on the UI thread.
            handler = new Handler();
            // switches the banner to a random background every 3 seconds
            backgroundRunnable = new Runnable() {
                @Override
                public void run() {
                    try {

                        Random r = new Random();
                        // nextInt(5) gives 0 to 4, one index for each ImagesArray entry; two picks
                        // in a row can give the same background.
                        int recordIndex = r.nextInt(5 - 0) + 0;

                        bannerLayout.setBackgroundResource(ImagesArray[recordIndex]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reposts after the catch, so even a run that throws schedules the next one,
                    // and the loop only stops when its callbacks are removed.
                    handler.postDelayed(this, 3000);
                }
            };
            // The first change comes 3 seconds after the panel appears, not straight away.
            handler.postDelayed(backgroundRunnable, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches due amounts for subId in schoolYearId and shows them with PaymentAdapter, storing
     * the list in the shared noticeItems field.
     */
    private void loadDueDetails() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> calldetail = apiService.getDueAmounts(subId, schoolYearId);

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);
        calldetail.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                progressDialog.dismiss();

                if (response.isSuccessful()) {

                    // Logs the body as JSON before the null check, so a missing body logs as
                    // "null".
                    Log.i("Tag", "Due  data " + new Gson().toJson(response.body()));

                    if (response.body() != null) {
                        noticeItems = response.body();

                        PaymentAdapter paymentAdapter2 = new PaymentAdapter(getApplicationContext(), noticeItems);
                        recyclerView.setAdapter(paymentAdapter2);
                    } else
                        Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Main3Activity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the event list, which takes no parameters, and shows it with the shared EventAdapter
     * field.
     */
    private void loadEvents() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> callEvents = apiService.getEvents();

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);

        callEvents.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        noticeItems = response.body();
                        Log.e("", noticeItems.toString());

                        genericAdapter = new EventAdapter(getApplicationContext(), noticeItems);
                        recyclerView.setAdapter(genericAdapter);
                    } else {
                        Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Main3Activity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches holidays, which take no parameters, and shows them with the same EventAdapter used
     * for events, notices and transport.
     */
    private void loadHolidays() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> callEvents = apiService.getHoliday();

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);
        callEvents.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        noticeItems = response.body();
                        Log.e("", noticeItems.toString());

                        genericAdapter = new EventAdapter(getApplicationContext(), noticeItems);
                        recyclerView.setAdapter(genericAdapter);
                    } else {
                        Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Main3Activity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Fetches homework for the stored class, section and year rather than subId. It shows a toast
     * of those three ids joined together, then lists the items with HomeworkAdapter.
     */
    private void loadHomework() {
        Log.d("datata", classesId + sectionId + schoolYearId);
        Toast.makeText(getApplicationContext(), classesId + sectionId + schoolYearId, Toast.LENGTH_SHORT).show();
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> callHomework = apiService.getHomeworkList(classesId, sectionId, schoolYearId);

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the custom spinner stays until the callback dismisses it.
        progressDialog.setIndeterminate(false);

        progressDialog.setCancelable(false);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);
        callHomework.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                Log.i("Tag", "Response Homework " + new Gson().toJson(response.body()));
                progressDialog.dismiss();

                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        ApiResponse apiResponse = response.body();
                        // When the server flag is false, the server's own message is shown;
                        // appending "" turns a null message into the text "null" instead of
                        // passing null to Snackbar.
                        if (apiResponse.isSuccess()) {
                            homeworkItems = apiResponse.getHomeworkList();
                            homeworkAdapter = new HomeworkAdapter(getApplicationContext(), apiResponse.getHomeworkList());
                            recyclerView.setAdapter(homeworkAdapter);
                        } else {
                            // findViewById(android.R.id.content) is the activity's root content
                            // view, which gives Snackbar a parent to attach to.
                            Snackbar.make(findViewById(android.R.id.content), apiResponse.getMessage() + "", Snackbar.LENGTH_LONG).show();
                        }

                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "No data found", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "No data Found", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {


                // A failure only closes the spinner, with no message.
                progressDialog.dismiss();

            }
        });

    }

    /**
     * Fetches issued books for subId in schoolYearId and shows them with BookIssueAdapter; a
     * network failure only closes the spinner.
     */
    private void loadLibrary() {

        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> callLibrary = apiService.getStudentLibrary(subId, schoolYearId);

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);

        callLibrary.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        libraryItems = response.body();
                        libraryAdapter = new BookIssueAdapter(getApplicationContext(), libraryItems);
                        recyclerView.setAdapter(libraryAdapter);
                    } else {
                        Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {

                progressDialog.dismiss();


            }
        });


    }

    /**
     * Fetches notices, which take no parameters, and shows them through the shared EventAdapter,
     * so notices and events share one row layout.
     */
    private void loadNotices() {

        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> callNotice = apiService.getNotices();

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);

        callNotice.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        noticeItems = response.body();

                        Log.e("", noticeItems.toString());

                        genericAdapter = new EventAdapter(getApplicationContext(), noticeItems);
                        recyclerView.setAdapter(genericAdapter);
                    } else {
                        Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Main3Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Main3Activity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });



    }

    /**
     * Builds its service inline instead of storing it in apiService, then lists the student's
     * invoices for the year with PaidStatusAdapter.
     */
    private void loadPayments() {
        Call<List<SchoolRecord>> callPayment = getRetrofit().create(MySchoolApi.class).getStudentInvoiceList(subId, schoolYearId);

        progressDialog = new ProgressDialog(Main3Activity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);

        progressDialog.setCancelable(true);

        progressDialog.show();

        progressDialog.setContentView(R.layout.my_progress);

        callPayment.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                Log.i("Tag", "Request Payment " + new Gson().toJson(response.body()));
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        paymentItems = response.body();
                        paymentAdapter = new PaidStatusAdapter(getApplicationContext(), paymentItems);
                        recyclerView.setAdapter(paymentAdapter);

                    } else {
                        // A separate message from the non-2xx branch, so a 2xx response with an
                        // empty body can be told apart.
                        Toast.makeText(Main3Activity.this, "Server Response null ", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(Main3Activity.this, "No data found ", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {

                progressDialog.dismiss();

            }
        });
    }

    /**
     * Removing callbacks with a null token drops every pending post, which stops the
     * self-reposting banner runnable after destruction. handler stays null unless the contact path
     * ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters: the views and preference values must be set before any loader runs, because
     * loaders and their callbacks read these fields directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        recyclerView = findViewById(R.id.recyclerviewmain3);

        headerText = findViewById(R.id.main3activittty);

        studentDetailsLayout = findViewById(R.id.studentviews_main3);
        cardView = findViewById(R.id.card_mactiviy3);
        attendanceLayout = findViewById(R.id.linear_layout_attendance);
        monthYearSpinner = findViewById(R.id.spinner_month_year);

        studentNameText = findViewById(R.id.m3student_name);
        rollNumberText = findViewById(R.id.m3rollno);
        dobText = findViewById(R.id.m3dob);
        classText = findViewById(R.id.m3std);
        sectionText = findViewById(R.id.m3sec);
        registrationText = findViewById(R.id.m3reg);
        emailEdit = findViewById(R.id.m3email);
        bloodGroupEdit = findViewById(R.id.m3blood);
        phoneEdit = findViewById(R.id.m3phone);
        addressText = findViewById(R.id.m3address);
        usernameText = findViewById(R.id.usernamess);
        passwordText = findViewById(R.id.passwordsas);

        studentPhotoView = findViewById(R.id.m3imageview);


        contactUsLayout = findViewById(R.id.contactus);
        loginDetailsLayout = findViewById(R.id.usernamepasswordlayout);

        Animation animText = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);
        // Created once here; setupMonthSpinner only clears and refills it, so CalendarAdapter
        // always receives this same list object.
        calendarDates = new ArrayList<Date>();

        // Every id, the base URL and the school contact data come from the private "LoginDetails"
        // file; a missing key becomes an empty string.
        preferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = preferences.getString("urls", "");

        schoolYearId = preferences.getString("schoolyearID", "");
        classesId = preferences.getString("classesID", "");
        sectionId = preferences.getString("sectionID", "");
        userTypeId = preferences.getString("usertypeID", "");


        contactImageView = findViewById(R.id.contect_image_view);
        contactPhoneText = findViewById(R.id.contect_us_contect);
        contactEmailText = findViewById(R.id.contect_us_email);
        contactAddressText = findViewById(R.id.contect_us_address);

          String schoolName = preferences.getString("school_name", "");
          schoolContact = preferences.getString("s_contact", "");
          schoolEmail = preferences.getString("s_email", "");
          schoolImageUrl = preferences.getString("school_images", "");
          schoolAddress = preferences.getString("s_address", "");

        // The school image loads for every option, though the contact panel holding it is shown
        // only on the contact_us path.
        Picasso.get().load(schoolImageUrl).into(contactImageView);

        contactAddressText.setText(schoolAddress);
        contactEmailText.setText(schoolEmail+"||\n"+schoolEmail);
        contactPhoneText.setText(schoolContact+"||"+schoolContact);

        // Default vertical layout for the list. The teacher attendance and month calendar paths
        // replace it later.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        try {
            // When offline, the activity opens HomeNavigationDrawer and finishes, so no extras are
            // read and no request is made.
            if (isNetworkAvailable()) {

                Intent intent = getIntent();
                // If the activity was started without extras, getExtras returns null; the
                // resulting exception lands in the outer catch, and no loader runs.
                subOption = intent.getExtras().getString("suboption");
                subId = intent.getExtras().getString("subID");
                examType = intent.getExtras().getString("examtypes");


                // The header shows the option name followed by " History" and the raw subId;
                // loadContactUs later hides this header.
                headerText.setText(subOption + " History" + subId);
                // Options are compared ignoring case. A value that matches none of them loads
                // nothing and leaves the empty vertical list.
                if (subOption.equalsIgnoreCase("Library")) {
                    loadLibrary();
                } else if (subOption.equalsIgnoreCase("Payment")) {
                    loadPayments();
                } else if (subOption.equalsIgnoreCase("Homework")) {
                    loadHomework();
                } else if (subOption.equalsIgnoreCase("Student")) {
                    loadStudentDetails();
                } else if (subOption.equalsIgnoreCase("sAttendance")) {
                    // The attendance layout is shown before the request, so its spinner is visible
                    // when setupMonthSpinner fills it.
                    attendanceLayout.setVisibility(View.VISIBLE);
                    loadStudentAttendance();
                } else if (subOption.equalsIgnoreCase("tAttendance")) {
                    loadTeacherAttendance();
                }else if (subOption.equalsIgnoreCase("contact_us")) {
                    loadContactUs();
                }else if (subOption.equalsIgnoreCase("Sresult")) {
                    loadResults();
                }else if (subOption.equalsIgnoreCase("event")) {
                    loadEvents();
                }else if (subOption.equalsIgnoreCase("Notice")) {
                    loadNotices();
                }

                else if (subOption.equalsIgnoreCase("Holiday")) {
                    loadHolidays();
                }

                else if (subOption.equalsIgnoreCase("Transport")) {
                    loadTransport();
                }

                else if (subOption.equalsIgnoreCase("DueDetails")) {
                    loadDueDetails();
                }

                else if (subOption.equalsIgnoreCase("assignment")) {
                    loadAssignments();
                }




            } else {
                startActivity(new Intent(getApplicationContext(), HomeNavigationDrawer.class));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one Retrofit lazily with the stored base URL and Gson conversion, and returns the
     * same instance afterwards. Retrofit's builder throws for a base URL it can't parse or one
     * that doesn't end in "/"; inside onCreate the outer catch absorbs that throw.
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

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception while asking is logged, and the method reports offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            // The method falls through to return false after logging, so a failure to query
            // connectivity is treated the same as having no network.
            Log.e("Connectivity Exception", e.getMessage());
        }
        return false;
    }

}
