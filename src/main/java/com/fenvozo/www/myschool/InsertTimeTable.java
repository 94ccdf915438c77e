/*
 * Lets a user add one daily timetable entry for their own class and section, and lists teachers
 * fetched from the server. onCreate reads school, class, section, user ID, user type and server
 * base URL from the LoginDetails and UserDetails preferences, fills the day and subject spinners
 * from SchoolConstants, and starts loadTeachers, whose Retrofit callback fills the teacher
 * spinner. Pressing the insert button runs insertTimeTable, which reads the form and posts it
 * through Volley to insertdailytimetable.php, then opens HomeNavigationDrawer on any successful
 * response. Both network calls build their client from the stored base URL and share the
 * progressDialog field.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.TimetableAdapter;
import app.model.SchoolConstants;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class InsertTimeTable extends AppCompatActivity {
    TextView usernameText, schoolNameText, classText, sectionText;
    Spinner subjectSpinner, daySpinner, teacherSpinner;
    SharedPreferences prefs;

    EditText startTimeEdit, endTimeEdit;
    /**
     * Values posted by insertTimeTable. The profile values are filled once in onCreate, while day,
     * subject, startTime, endTime and tableType are read again from the form on every insert.
     */
    String schoolName, standard, section, classTeacher, studentId, day, tableType, subject,
            startTime, endTime, userType, baseUrl;

    /**
     * The first two characters of the class_teacher preference, set in onCreate.
     */
    char firstChar, secondChar;
    String firstLetter, secondLetter;

    RequestQueue requestQueue;
    ListView timeTableList;
    Button insertButton;

    ArrayAdapter<String> subjectAdapter, dayAdapter, teacherAdapter;
    TimetableAdapter timeTableAdapter;
    /**
     * Shared by loadTeachers and insertTimeTable: each stores its new dialog here, and each
     * callback dismisses whichever dialog the field holds when that callback runs.
     */
    ProgressDialog progressDialog;
    ArrayList<String> teacherNames;
    MySchoolApi apiService;
    Retrofit retrofit;
    /**
     * The last parsed teacher response and its array, stored by the loadTeachers callback.
     */
    JSONObject responseObject;
    JSONArray responseArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_time_table);
        usernameText = (TextView) findViewById(R.id.tx_username_timetable);
        schoolNameText = (TextView) findViewById(R.id.tx_school_name_timetable);
        classText = (TextView) findViewById(R.id.tx_class_timetable);
        sectionText = (TextView) findViewById(R.id.tx_section_timetable);
        subjectSpinner = (Spinner) findViewById(R.id.spinner_subject_timetable);
        daySpinner = (Spinner) findViewById(R.id.spinner_day_timetable);
        teacherSpinner = (Spinner) findViewById(R.id.spinner_teachar_name_timetable);
        startTimeEdit = (EditText) findViewById(R.id.edt_start_time);
        endTimeEdit = (EditText) findViewById(R.id.edt_end_time);
        insertButton = (Button) findViewById(R.id.btn_insert_time_table);
        timeTableList = (ListView) findViewById(R.id.listview_time_table);
        timeTableAdapter = new TimetableAdapter(getApplicationContext(), R.layout.raw_time_table);
        timeTableList.setAdapter(timeTableAdapter);
        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertTimeTable();

            }
        });
        // Most values come from LoginDetails, but section and class teacher come from UserDetails;
        // a missing key falls back to the empty string.
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        schoolName = prefs.getString("school_name", "");
        studentId = prefs.getString("studentID", "");
        section = getSharedPreferences("UserDetails", MODE_PRIVATE).getString("sec", "");
        standard = prefs.getString("std", "");
        classTeacher = getSharedPreferences("UserDetails", MODE_PRIVATE).getString("class_teacher", "");
        userType = prefs.getString("usertypeID", "");
        baseUrl = prefs.getString("urls", "");
        Toast.makeText(this, userType, Toast.LENGTH_SHORT).show();
        // classTeacher needs at least two characters here; an empty or one-character value makes
        // charAt throw StringIndexOutOfBoundsException, and onCreate stops.
        firstChar = classTeacher.charAt(0);
        secondChar = classTeacher.charAt(1);
        firstLetter = String.valueOf(firstChar);
        secondLetter = String.valueOf(secondChar);
        System.out.println(secondLetter + firstLetter);
        schoolNameText.setText(schoolName);
        classText.setText(standard + section);
        usernameText.setText(studentId);
        sectionText.setText(section);
        // loadTeachers only queues a request, so onCreate goes on to build the day and subject
        // spinners while the teacher list loads.
        loadTeachers();

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        String time = dateFormat.format(cal.getTime());
        dayAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, SchoolConstants.weekdays);
        dayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        dayAdapter.notifyDataSetChanged();
        daySpinner.setAdapter(dayAdapter);

        subjectAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, SchoolConstants.subjects);
        subjectAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        subjectAdapter.notifyDataSetChanged();
        subjectSpinner.setAdapter(subjectAdapter);
        // The list is created after loadTeachers was called. The Retrofit callback that fills it
        // is delivered on the main thread after onCreate returns, so the list already exists when
        // the callback runs.
        teacherNames = new ArrayList<>();
    }

    /**
     * Reads the chosen day and subject and the typed times, then posts them with the stored
     * profile values as a form; the start and end times are sent exactly as typed. Each call
     * builds a new progress dialog and a new request queue.
     */
    private void insertTimeTable() {
        tableType = "daily";
        day = daySpinner.getSelectedItem().toString();
        subject = subjectSpinner.getSelectedItem().toString();
        startTime = startTimeEdit.getText().toString();
        endTime = endTimeEdit.getText().toString();
        progressDialog = new ProgressDialog(InsertTimeTable.this);
        // show comes before setContentView so that the custom my_progress layout replaces the one
        // the dialog installs when first shown. The transparent background lets only that layout
        // appear.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        // 1 is the POST request method
        StringRequest request = new StringRequest(1, baseUrl + "insertdailytimetable.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful HTTP response counts as inserted, whatever its body says.
                // HomeNavigationDrawer starts on top, and this activity stays on the back stack.
                progressDialog.dismiss();
                Toast.makeText(InsertTimeTable.this, "Data Inserted", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), HomeNavigationDrawer.class);
                startActivity(i);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // On a network or HTTP error the form keeps its values, so the user can press
                // insert again.
                progressDialog.dismiss();
                Toast.makeText(InsertTimeTable.this, "error", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("school_name", schoolName);
                params.put("std", standard);
                params.put("sec", section);
                params.put("subject", subject);
                params.put("start_time", startTime);
                params.put("end_time", endTime);
                params.put("table_type", tableType);
                params.put("studentID", studentId);
                params.put("day", day);
                return params;
            }
        };
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Builds the Retrofit client once per activity from the stored base URL, with Gson conversion.
     * Retrofit throws IllegalArgumentException for a base URL that is empty or lacks a trailing
     * slash.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }

    /**
     * Asks the server for the teacher names of this school and user type, and shows them in the
     * teacher spinner once they arrive.
     */
    private void loadTeachers() {
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ResponseBody> call;
        call = apiService.getTeacherNameAvailability(schoolName, userType);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    // For a non-2xx reply body() is null, so the next line throws and the outer
                    // catch leaves the teacher spinner empty. string() consumes the body, so it
                    // can be read only once.
                    ResponseBody responseBody = response.body();
                    String jsonData = responseBody.string();
                    Log.d("names", jsonData);
                    responseObject = new JSONObject(jsonData);
                    // The reply must be a JSON object that holds its array under the key
                    // sarver_responce; any other shape lands in the outer catch.
                    responseArray = responseObject.getJSONArray("sarver_responce");
                    attachTeachers(responseArray);
                    // Each element adds its teacher_name, and the inner catch skips an element
                    // without one. For example, [{"teacher_name":"A"},{}] yields the list [A].
                    for (int i = 0; i < responseArray.length(); i++) {
                        try {
                            JSONObject teacher = responseArray.getJSONObject(i);
                            teacherNames.add(teacher.getString("teacher_name"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The spinner gets its adapter only after the whole array has been read.
                    teacherAdapter = new ArrayAdapter(InsertTimeTable.this, android.R.layout.simple_spinner_dropdown_item, teacherNames);
                    teacherAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                    teacherAdapter.notifyDataSetChanged();
                    teacherSpinner.setAdapter(teacherAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a connection failure the dialog closes and the exception text is shown; the
                // teacher spinner stays without an adapter.
                progressDialog.dismiss();
                Toast.makeText(InsertTimeTable.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void attachTeachers(JSONArray responseArray) {

    }
}
