/*
 * An Android screen that collects one exam timetable entry and posts it to a server. onCreate
 * reads the school, student id, standard and section from the "UserDetails" preferences and shows
 * them. It also seeds the picker defaults from the current clock and fills three spinners from
 * fixed arrays. The date and time buttons open pickers that only write formatted text into their
 * edit fields. The insert button copies the spinner choices and field texts into instance fields
 * and sends everything as a POST form through Volley. On any response it returns to
 * HomeNavigationDrawer; on error it shows a toast and stays.
 */
package com.fenvozo.www.myschool;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class InsertExamTimetable extends AppCompatActivity {

    /**
     * Spinner items; the selected text is sent verbatim as the "subject" parameter.
     */
    String[] subjects = {"English","Hindi","Maths","EVS","Science","History","Marathi","option","Break"};
    /**
     * The selected entry is sent as the "day" parameter exactly as spelled here.
     */
    String[] days = {"Monday","Tusday","Wednsday","Thusday","Friday","Satarday"};
    /**
     * The selected entry is sent as the "exam" parameter exactly as spelled here.
     */
    String[] examTypes = {"First_Unit_Test","Second_Unit_Test","Third_Unit_Test","Fourth_Unit_Test","First_Semister","Second_Semister"};

    TextView usernameView,schoolNameView,classView,sectionView;
    Spinner subjectSpinner,daySpinner,examSpinner;
    EditText startTimeField,dateField, endTimeField;
    Button startTimeButton,dateButton, endTimeButton,insertButton;
    ArrayAdapter<String> subjectAdapter,dayAdapter,examAdapter;
    private Calendar calendar;
    /**
     * Captured once in onCreate and used as every picker's starting value, so a picker reopens at
     * the current clock time rather than at the last value chosen.
     */
    private int year, month, day,hour,minute;

    /**
     * The user fields are set in onCreate and the rest in submitTimetable; getParams reads them
     * only when Volley builds the request body.
     */
    String schoolName,studentId,standard,section,subject,startTime,endTime,tableType,dayName,examType;
    RequestQueue requestQueue;
    SharedPreferences userPrefs;
    ProgressDialog progressDialog;

    private void showDatePicker(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(InsertExamTimetable.this, new DatePickerDialog.OnDateSetListener(){

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero based, hence the +1, and nothing is zero padded: day
                // 5 of the third month arrives as month 2 and becomes "5-3-" followed by the year.
                dateField.setText(day + "-" + (month+1) + "-" + year);
            }
        },year,month,day);
        datePickerDialog.show();
    }
    private void showStartTimePicker(){
        // The false flag selects a 12-hour display, but hourOfDay still arrives in 24-hour form.
        TimePickerDialog startTimePicker = new TimePickerDialog(InsertExamTimetable.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int selectedMinute) {
                // Minutes are not padded, so picking 9:05 in the evening writes "21:5".
                startTimeField.setText(hourOfDay+":"+selectedMinute);
            }
        },hour,minute,false
        );
        startTimePicker.show();
    }
    private void showEndTimePicker(){
        TimePickerDialog endTimePicker = new TimePickerDialog(InsertExamTimetable.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int selectedMinute) {
                endTimeField.setText(hourOfDay+":"+selectedMinute);
            }
        },hour,minute,false
        );
        endTimePicker.show();
    }

    /**
     * Copies the current form state into fields, shows a progress overlay, then queues the POST;
     * the overlay is dismissed only by one of the two listeners.
     */
    private void submitTimetable(){
        // Always "Exam" on this screen; this is the only table_type value it sends.
        tableType = "Exam";
        examType =  examSpinner.getSelectedItem().toString();
        dayName =  daySpinner.getSelectedItem().toString();
        subject =  subjectSpinner.getSelectedItem().toString();
        // This method applies no checks: whatever text the time fields hold, including an empty
        // string when no picker was used, is sent.
        startTime = startTimeField.getText().toString();
        endTime = endTimeField.getText().toString();

        progressDialog = new ProgressDialog(InsertExamTimetable.this);
        // The transparent window background leaves only the custom layout set below visible.
        progressDialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // This is called after show() so that my_progress replaces the content of the dialog that
        // has just been shown.
        progressDialog.setContentView(R.layout.my_progress);

        // The base address comes from the "urls" entry of the "LoginDetails" preferences, and the
        // script name is appended to it.
        String URL = getSharedPreferences("LoginDetails", MODE_PRIVATE).getString("urls", "") + "insertexamtimetable.php";
        // method 1 is a POST request
        StringRequest stringRequest = new StringRequest(1, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The response body is never read, so any successful HTTP reply is
                        // reported as an insert.
                        Toast.makeText(getApplicationContext(), "Data Inserted", Toast.LENGTH_SHORT).show();
                        // This starts HomeNavigationDrawer without finishing this activity, so the
                        // form stays on the back stack.
                        Intent homeIntent = new Intent(getApplicationContext(), HomeNavigationDrawer.class);
                        startActivity(homeIntent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls this when it encodes the body, so the date is read from its field
                // at that moment rather than copied earlier like the other values.
                Map<String, String> params = new HashMap<>();
                params.put("school_name", schoolName);
                params.put("std", standard);
                params.put("sec", section);
                params.put("subject", subject);
                params.put("start_time", startTime);
                params.put("end_time", endTime);
                params.put("table_type", tableType);
                params.put("studentID", studentId);
                params.put("day", dayName);
                params.put("exam", examType);
                params.put("date", dateField.getText().toString());
                return params;
            }
        };

        // A new queue is created on every submit rather than reused.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_exam_timetable);

        usernameView = (TextView) findViewById(R.id.tx_username_timetable);
        schoolNameView = (TextView) findViewById(R.id.tx_school_name_timetable);
        classView = (TextView) findViewById(R.id.tx_class_timetable);
        sectionView = (TextView) findViewById(R.id.tx_section_timetable);

        subjectSpinner = (Spinner) findViewById(R.id.spinner_subject_timetable);
        daySpinner = (Spinner) findViewById(R.id.spinner_day_timetable);
        examSpinner = (Spinner) findViewById(R.id.spinner_exam_typess);

        startTimeField = (EditText) findViewById(R.id.edt_start_time);
        startTimeButton = (Button) findViewById(R.id.btn_time1);
        endTimeField = (EditText) findViewById(R.id.edt_end_time);
        endTimeButton = (Button) findViewById(R.id.btn_time2);
        dateField = (EditText) findViewById(R.id.in_date);
        dateButton = (Button) findViewById(R.id.btn_date);
        insertButton = (Button) findViewById(R.id.btn_insert_time_table);

        // These values fill the views below and travel with every request as the school, std, sec
        // and studentID parameters.
        userPrefs = getSharedPreferences("UserDetails",MODE_PRIVATE);
        schoolName = userPrefs.getString("school_name", "");
        studentId = userPrefs.getString("studentID",  "");
        section = userPrefs.getString("sec",  "");
        standard = userPrefs.getString("std",  "");

        schoolNameView.setText(schoolName);
        // The class label is standard and section joined with no separator, e.g. "5" and "A" give
        // "5A".
        classView.setText(standard+section);
        usernameView.setText(studentId);
        sectionView.setText(section);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);


        // Each button only opens its dialog; the chosen values reach the server only through the
        // edit fields when insert is pressed.
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartTimePicker();
            }
        });
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEndTimePicker();
            }
        });
        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitTimetable();
            }
        });

        // The same built-in layout serves both the closed spinner and its dropdown rows.
        dayAdapter = new ArrayAdapter<>(InsertExamTimetable.this,
                R.layout.support_simple_spinner_dropdown_item, days);
        dayAdapter.setDropDownViewResource(
                R.layout.support_simple_spinner_dropdown_item);
        dayAdapter.notifyDataSetChanged();
        daySpinner.setAdapter(dayAdapter);

        subjectAdapter = new ArrayAdapter<>(InsertExamTimetable.this,
                R.layout.support_simple_spinner_dropdown_item, subjects);
        subjectAdapter.setDropDownViewResource(
                R.layout.support_simple_spinner_dropdown_item);
        subjectAdapter.notifyDataSetChanged();
        subjectSpinner.setAdapter(subjectAdapter);

        examAdapter = new ArrayAdapter<>(InsertExamTimetable.this,
                R.layout.support_simple_spinner_dropdown_item, examTypes);
        examAdapter.setDropDownViewResource(
                R.layout.support_simple_spinner_dropdown_item);
        examAdapter.notifyDataSetChanged();
        // The first entry of each array is selected by default, so submitting without touching a
        // spinner sends that first value.
        examSpinner.setAdapter(examAdapter);
    }
}
