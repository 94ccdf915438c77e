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

import c.b.a.o;
import c.b.a.p;
import c.b.a.w.l;
import c.b.a.w.m;

import d.j0;

import f.a.a_2;
import f.a.b_2;
import f.a.c_2;

import g.d_2;
import g.f_2;
import g.t;
import g.u;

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
    String schoolName, standard, section, classTeacher, studentId, day, tableType, subject,
            startTime, endTime, userType, baseUrl;

    char firstChar, secondChar;
    String qString, rString;

    o requestQueue;
    ListView timeTableList;
    Button insertButton;

    ArrayAdapter<String> subjectAdapter, dayAdapter, teacherAdapter;
    TimetableAdapter timeTableAdapter;
    ProgressDialog progressDialog;
    ArrayList<String> teacherNames;
    MySchoolApi apiService;
    u retrofit;
    c_2 responseObject;
    a_2 responseArray;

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
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        schoolName = prefs.getString("school_name", "");
        studentId = prefs.getString("studentID", "");
        section = prefs.getString("sec", "");
        standard = prefs.getString("std", "");
        classTeacher = prefs.getString("class_teacher", "");
        userType = prefs.getString("usertypeID", "");
        baseUrl = prefs.getString("urls", "");
        Toast.makeText(this, userType, Toast.LENGTH_SHORT).show();
        firstChar = classTeacher.charAt(0);
        secondChar = classTeacher.charAt(1);
        qString = String.valueOf(firstChar);
        rString = String.valueOf(secondChar);
        System.out.println(rString + qString);
        schoolNameText.setText(schoolName);
        classText.setText(standard + section);
        usernameText.setText(studentId);
        sectionText.setText(section);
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
        teacherNames = new ArrayList<>();
    }

    private void insertTimeTable() {
        tableType = "daily";
        day = daySpinner.getSelectedItem().toString();
        subject = subjectSpinner.getSelectedItem().toString();
        startTime = startTimeEdit.getText().toString();
        endTime = endTimeEdit.getText().toString();
        progressDialog = new ProgressDialog(InsertTimeTable.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        // 1 is the POST request method
        l request = new l(1, "http://schoolserver.example/myschool/insertdailytimetable.php", new p.b_2<String>() {
            @Override
            public void a(String response) {
                progressDialog.dismiss();
                Toast.makeText(InsertTimeTable.this, "Data Inserted", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), HomeNavigationDrawer.class);
                startActivity(i);
            }
        }, new p.a_2() {
            @Override
            public void a(c.b.a.u error) {
                progressDialog.dismiss();
                Toast.makeText(InsertTimeTable.this, "error", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> k() {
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
        requestQueue = m.a(getApplicationContext());
        requestQueue.a(request);
    }

    public u getRetrofit() {
        if (retrofit == null) {
            u.b_2 builder = new u.b_2();
            builder.a(baseUrl);
            builder.a(g.z.a.a_2.a());
            retrofit = builder.a();
        }
        return retrofit;
    }

    private void loadTeachers() {
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        apiService = getRetrofit().a(MySchoolApi.class);
        d_2<j0> call;
        call = apiService.getTeacherName(schoolName, userType);
        call.a(new f_2<j0>() {
            @Override
            public void a(d_2<j0> call, t<j0> response) {
                progressDialog.dismiss();
                try {
                    j0 responseBody = response.a();
                    String jsonData = responseBody.k();
                    Log.d("names", jsonData);
                    responseObject = new c_2(jsonData);
                    responseArray = responseObject.c("sarver_responce");
                    attachTeachers(responseArray);
                    for (int i = 0; i < responseArray.a(); i++) {
                        try {
                            c_2 receptionist = responseArray.b(i);
                            teacherNames.add(receptionist.e("teacher_name"));
                        } catch (b_2 e) {
                            e.printStackTrace();
                        }
                    }
                    teacherAdapter = new ArrayAdapter(InsertTimeTable.this, android.R.layout.simple_spinner_dropdown_item, teacherNames);
                    teacherAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                    teacherAdapter.notifyDataSetChanged();
                    teacherSpinner.setAdapter(teacherAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void a(d_2<j0> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(InsertTimeTable.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void attachTeachers(a_2 responseArray) {

    }
}
