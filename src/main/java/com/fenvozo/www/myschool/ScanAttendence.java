/*
 * Marks student attendance either by scanning student ID QR codes or by choosing a class and
 * section and listing their students. onCreate reads the teacher, school year and server URL from
 * the LoginDetails preferences and branches on the "suboption" extra. In scan mode, setupDate
 * fills in the time, month and day key, onActivityResult parses each scan result, and
 * submitAttendance sends it; a successful submit starts the next scan. In list mode, loadClasses
 * fills the class spinner, a class choice loads its sections, and a section choice loads the
 * students into the RecyclerView. All requests share the single Retrofit instance that getRetrofit
 * builds lazily.
 */
package com.fenvozo.www.myschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AttendanceAdapter2;

import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScanAttendence extends androidx.appcompat.app.AppCompatActivity {
    AttendanceAdapter2 studentAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * classes keeps the class records from loadClasses so getSectionId can map a class spinner
     * position back to its record; students holds the last list shown.
     */
    List<SchoolRecord> students, classes;
    SimpleDateFormat monthFormat;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    /**
     * All of these are filled from LoginDetails in onCreate except studentId, classId and
     * sectionId, which come from the last scanned card.
     */
    String teacherId, studentId, classId, sectionId, schoolYearId, baseUrl, sessionKey;
    TextView scanResultText, nameText, timeText, monthText, dayText;
    SimpleDateFormat timeFormat, dayFormat;
    /**
     * monthYear and dayLabel, set by setupDate, identify the attendance column sent to the server;
     * scanResult holds the raw text of the last scan.
     */
    String monthYear, currentTime, dayLabel, dayOfMonth, subOption, scanResult;
    Retrofit retrofit;
    MySchoolApi apiService;
    IntentIntegrator barcodeScanner;
    Spinner classSpinner, sectionSpinner;
    LinearLayout scanLayout, listLayout;
    ArrayList<String> classNames;
    ArrayList<String> sectionNames;
    String selectedClass, selectedSection,sectionName;
    ArrayAdapter<String> classAdapter, sectionAdapter;
    Button scanButton, nextButton, finishButton;
    Calendar calendar;

    /**
     * Requests the sections of the given class for the current school year and hands them to
     * showSections. A non-successful response leaves the section spinner as it was.
     */
    private void loadSections(String studentClass) {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> call = apiService.getSections(studentClass, schoolYearId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    showSections(apiResponse.getSectionList());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Rebuilds the section spinner from scratch. The shared name list is cleared first, so
     * choosing another class replaces its sections instead of appending to them. Entries whose
     * getSection throws are skipped.
     */
    private void showSections(List<SchoolRecord> s) {
        sectionNames.clear();
        for (int j = 0; j < s.size(); j++) {
            try {
                sectionNames.add(s.get(j).getSection());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sectionAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, sectionNames);
        sectionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        sectionAdapter.notifyDataSetChanged();
        // Setting an adapter lets the spinner select its first entry, which normally fires
        // onItemSelected. The first section's students therefore load without a tap.
        sectionSpinner.setAdapter(sectionAdapter);
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                sectionAdapter.setNotifyOnChange(true);
                // Every section choice sends a fresh request. loadStudents reads the class and
                // section names, not IDs, back from the spinners.
                loadStudents();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ArrayAdapter sectionAdapter = (ArrayAdapter) sectionSpinner.getAdapter();
                boolean empty = sectionAdapter.isEmpty();


            }
        });


    }
    /**
     * Returns the classesID of the class record at this spinner position and also stores it in
     * sectionName, which loadStudents shows in its toast. The position matches the record only
     * when every getStd call in showClasses succeeded, since failing entries are skipped from the
     * name list.
     */
    private String getSectionId(int position) {
        sectionName = "";
        sectionName = classes.get(position).getClassesID();
        return sectionName;
    }

    /**
     * Fetches all class records and shows a blocking progress dialog that either callback
     * dismisses. On success it keeps the result in classes before filling the spinner.
     */
    private void loadClasses() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>>
                call = apiService.getClassSections();
        progressDialog = new ProgressDialog(this);
        // The transparent window background, together with the my_progress layout set after
        // show(), makes the dialog display only that custom layout.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(@NonNull Call<List<SchoolRecord>> call, @NonNull Response<List<SchoolRecord>> response) {

                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    classes = response.body();
                    showClasses(classes);

                } else {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(@NonNull Call<List<SchoolRecord>> call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Requests the students for the chosen class and section names in the current school year. On
     * success it replaces the list adapter with a new AttendanceAdapter2; error codes and failures
     * show a toast instead.
     */
    private void loadStudents() {
        /* students list based section */
        Toast.makeText(this, "ok" + sectionName+"sectid", Toast.LENGTH_SHORT).show();
        // Both spinners must have a selection here; this method is called only from the section
        // spinner's listener, after both adapters are set.
        selectedClass = classSpinner.getSelectedItem().toString();
        selectedSection = sectionSpinner.getSelectedItem().toString();
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>>
                call = apiService.getStudentsByTeacher(selectedClass, selectedSection, schoolYearId);
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(@NonNull Call<List<SchoolRecord>> call, @NonNull Response<List<SchoolRecord>> response) {
                Log.i(" attendance responsce ", "data" + new Gson().toJson(response.body()));
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    students = response.body();
                    studentAdapter = new AttendanceAdapter2(getApplicationContext(), students);
                    recyclerView.setAdapter(studentAdapter);
                    studentAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(@NonNull Call<List<SchoolRecord>> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server No Data Found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stamps the screen with the current time (HH:mm) and month (MM-yyyy) and derives the day key.
     * It always starts the scanner afterwards, even if formatting threw.
     */
    private void setupDate() {
        try {
            calendar = Calendar.getInstance();
            timeFormat = new SimpleDateFormat("HH:mm");
            currentTime = timeFormat.format(calendar.getTime());
            timeText.setText(currentTime);
            monthFormat = new SimpleDateFormat("MM-yyyy");
            monthYear = monthFormat.format(calendar.getTime());
            monthText.setText(monthYear);
            dayFormat = new SimpleDateFormat("dd");
            dayOfMonth = dayFormat.format(calendar.getTime());
            // day key sent with the attendance: "a" followed by the day of month
            if (dayOfMonth.equalsIgnoreCase("01")) {
                dayLabel = "a1";
                dayText.setText(dayLabel);
            } else if (dayOfMonth.equalsIgnoreCase("02")) {
                dayLabel = "a2";
                dayText.setText(dayLabel);
            } else if (dayOfMonth.equalsIgnoreCase("03")) {
                dayLabel = "a3";
                dayText.setText(dayLabel);
            } else if (dayOfMonth.equalsIgnoreCase("04")) {
                dayLabel = "a4";
                dayText.setText(dayLabel);
            } else if (dayOfMonth.equalsIgnoreCase("05")) {
                dayLabel = "a5";
                dayText.setText(dayLabel);
            } else if (dayOfMonth.equalsIgnoreCase("06")) {
                dayLabel = "a6";
                dayText.setText(dayLabel);
            } else if (dayOfMonth.equalsIgnoreCase("07")) {
                dayLabel = "a7";
                dayText.setText(dayLabel);
            } else if (dayOfMonth.equalsIgnoreCase("08")) {
                dayLabel = "a8";
                dayText.setText(dayLabel);
            } else if (dayOfMonth.equalsIgnoreCase("09")) {
                dayLabel = "a9";
                dayText.setText(dayLabel);
            } else {
                dayLabel = "a" + dayOfMonth;
                dayText.setText(dayLabel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        startBarcodeScan();
    }

    private void startNormalAttendance() {
        loadClasses();
    }

    private void openHome() {
        Intent mainIntent = new Intent(this.getApplicationContext(), HomeNavigationDrawer.class);
        startActivity(mainIntent);
    }

    /**
     * Sends a present mark ("P") for the last scanned student, identified by the student, class
     * and section IDs from the card. It also sends the teacher ID, the usertypeID value held in
     * sessionKey, the month and the day key.
     */
    private void submitAttendance() {
        Log.d("data", dayLabel + monthYear);
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ResponseBody> call = apiService.markScanAttendance(schoolYearId, studentId, classId, sectionId, teacherId, monthYear, sessionKey, dayLabel, "P");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        Log.d("dattt", response.body().string());
                        // A successful reply chains straight into the next scan, so the teacher
                        // can scan card after card. An unsuccessful reply ends the loop silently,
                        // leaving the Scan or Next button to continue.
                        startBarcodeScan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A network failure only shows a toast; the scanner is not reopened.
                Toast.makeText(ScanAttendence.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    //BARCODE
    private void startBarcodeScan() {
        // Creates a fresh ZXing IntentIntegrator each time and launches the scanner activity,
        // whose result arrives in onActivityResult. The scan gives up after 25000 ms, i.e. 25
        // seconds. A timed-out or cancelled scan returns no contents.
        barcodeScanner = new IntentIntegrator(this);
        barcodeScanner.setOrientationLocked(true);
        barcodeScanner.setPrompt("Scan STUDENT ID Card by QR Code");
        barcodeScanner.setTimeout(25000L);
        barcodeScanner.initiateScan();

    }


    /**
     * Appends each record's getStd text to the class spinner list, skipping records that throw,
     * and wires the selection listener that drives section loading.
     */
    public void showClasses(List<SchoolRecord> classes) {
        for (int i = 0; i < classes.size(); i++) {
            try {
                classNames.add(classes.get(i).getStd());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        classAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, classNames);
        classAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        classAdapter.notifyDataSetChanged();
        classSpinner.setAdapter(classAdapter);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // "Select_class" is treated as a placeholder entry: choosing it loads no sections.
                if (classSpinner.getSelectedItem().toString().equalsIgnoreCase("Select_class")) {
                    sectionSpinner.clearFocus();
                    ArrayAdapter sectionAdapter = (ArrayAdapter) sectionSpinner.getAdapter();

                    boolean empty = sectionAdapter.isEmpty();

                } else {

                    // The chosen class record's classesID is sent as the class for the section
                    // lookup.
                    loadSections(getSectionId(position));


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // With nothing selected, sections are requested for an empty class string.
                sectionAdapter.setNotifyOnChange(true);
                sectionAdapter.notifyDataSetChanged();
                loadSections("");

            }
        });

    }




    //scan result function
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null for request codes that are not the scanner's. Those
        // results fall through to the superclass at the end.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            // No contents means the scan was cancelled or timed out. The activity then opens
            // HomeNavigationDrawer and finishes, which ends scan mode.
            if (scanningResult.getContents() == null) {
                Intent mainIntent = new Intent(this, HomeNavigationDrawer.class);
                startActivity(mainIntent);
                finish();
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_SHORT).show();


            } else {
                scanResult = intent.getStringExtra("SCAN_RESULT");
                scanResultText.setText(scanResult);
                try {
                    // The card text is expected to be an XML element named PrintLetterBarcodeData
                    // whose attributes carry name, studentID, sectionID and classesID.
                    // XML.toJSONObject turns those attributes into a nested object, optString
                    // renders it as JSON text, and new JSONObject parses it back. If that element
                    // is absent, optString gives "" and the parse throws, so nothing is submitted.
                    JSONObject barcode = XML.toJSONObject(scanResult);
                    String barcodeDatas = barcode.optString("PrintLetterBarcodeData");
                    JSONObject stud = new JSONObject(barcodeDatas);
                    String name = stud.optString("name");
                    studentId = stud.optString("studentID");
                    sectionId = stud.optString("sectionID");
                    classId = stud.optString("classesID");
                    nameText.setText(name);
                    // The IDs just stored in fields are what both submitAttendance and the Next
                    // button send.
                    submitAttendance();

                } catch (JSONException e) {
                    Log.e("JSON exception", e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_attendence);
        scanButton = (Button) findViewById(R.id.buttonScan);
        finishButton = (Button) findViewById(R.id.finished);
        nextButton = (Button) findViewById(R.id.next);
        nameText = (TextView) findViewById(R.id.textViewName);
        TextView address = (TextView) findViewById(R.id.textViewAddress);
        scanResultText = (TextView) findViewById(R.id.stringmonths);
        dayText = (TextView) findViewById(R.id.days);
        monthText = (TextView) findViewById(R.id.months);
        timeText = (TextView) findViewById(R.id.times);
        TextView moths = (TextView) findViewById(R.id.newmoths);
        TextView names = (TextView) findViewById(R.id.names);
        scanLayout = (LinearLayout) findViewById(R.id.scanlayout);
        listLayout = (LinearLayout) findViewById(R.id.listviewlayout);
        classSpinner = (Spinner) findViewById(R.id.spinnerclassS);
        sectionSpinner = (Spinner) findViewById(R.id.spinnersectionS);
        recyclerView = (RecyclerView) findViewById(R.id.view_student_detailby_teacherS);
        LinearLayout call = (LinearLayout) findViewById(R.id.horizentelssss);
        classNames = new ArrayList<>();
        sectionNames = new ArrayList<>();
        // Identity and connection values are read only once, here. getRetrofit depends on baseUrl
        // being set before any request is made.
        preferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        teacherId = preferences.getString("userID", "");
        sessionKey = preferences.getString("usertypeID", "");
        baseUrl = preferences.getString("urls", "");
        schoolYearId = preferences.getString("schoolyearID", "");
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        try {
            Intent intent = getIntent();
            // "suboption" picks the mode. ScanAttendance shows the scan layout and starts
            // scanning, NormalAttendance shows the list layout and loads classes, and anything
            // else opens HomeNavigationDrawer. Missing extras throw and are caught, leaving both
            // layouts as the XML defines them.
            subOption = intent.getExtras().getString("suboption");
           String  id = intent.getExtras().getString("subID");
            if (subOption.equalsIgnoreCase("ScanAttendance")) {
              scanLayout.setVisibility(View.VISIBLE);
                setupDate();
            } else if (subOption.equalsIgnoreCase("NormalAttendance")) {
                listLayout.setVisibility(View.VISIBLE);
                startNormalAttendance();
            } else {
               openHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        scanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Relies on barcodeScanner having been created by startBarcodeScan, which only
                // scan mode reaches. After launching the scan, the Scan button is hidden and Next
                // is shown.
                barcodeScanner.initiateScan();
                if (v == null) {

                    nextButton.setVisibility(View.INVISIBLE);
                    scanButton.setVisibility(View.VISIBLE);
                    scanButton.setBackgroundColor(Color.RED);

                } else {
                    scanButton.setBackgroundColor(Color.RED);
                    scanButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }


            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resubmits attendance for whichever student was scanned last.
                submitAttendance();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves this screen for SchoolBusRoute and closes it.
                Intent mainIntent = new Intent(getApplicationContext(), SchoolBusRoute.class);
                startActivity(mainIntent);
                finish();
            }
        });



    }

    //Retrofit part
    public Retrofit getRetrofit() {
        System.out.println(baseUrl);
        // The instance is built on the first call and reused, so later changes to baseUrl have no
        // effect. Retrofit's builder rejects a base URL it cannot parse, so an empty "urls"
        // preference makes this throw.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }

        return retrofit;
    }
}
