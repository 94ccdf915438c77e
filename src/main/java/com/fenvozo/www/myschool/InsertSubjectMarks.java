/*
 * Lists the students of a chosen class and section through MarksAdapter2, together with the
 * current exam and subject choices, so marks for one subject can be entered student by student.
 * Loading starts only when the launching intent's "suboption" extra equals "InsertMarks", ignoring
 * case. The teacher's classes and exam types arrive together; picking a class fetches that class's
 * sections and subjects, and picking a section fetches the students and builds the adapter. The
 * spinner listeners write the selection into fields, and loadSubjectMarks reads those fields when
 * it creates the adapter. Exam or subject changes reload the list only once an adapter exists.
 */
package com.fenvozo.www.myschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MarksAdapter2;
import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class InsertSubjectMarks extends AppCompatActivity {

   Spinner spinnerClass, spinnerSection, spinnerExamType, spinnerSubjectType;
   String subOption, schoolYearId, teacherId, baseUrl, selectedClass,selectedSection,
           selectedExam,selectedExamName;
   String selectedClassId, selectedSectionId, selectedSubjectId, selectedSubjectName;
   RecyclerView recycler;
   RecyclerView.LayoutManager layoutManager;
   ArrayAdapter<String> sectionAdapter, classAdapter, examAdapter, subjectAdapter;
   /**
    * Holds whichever list was fetched most recently: classes, then sections, then students. Each
    * response overwrites it.
    */
   List<SchoolRecord> items;
   MySchoolApi api;
   Retrofit retrofit;
   SharedPreferences prefs;
  MarksAdapter2 marksAdapter;
   ProgressDialog progressDialog;
  ArrayList<String> classNames, sectionNames, subjectNames, examNames;

    /**
     * Sets up the list view and reads the login preferences, then checks the intent. If the extras
     * or "suboption" are missing, the exception is caught and printed, and nothing loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_subject_marks);
        spinnerClass = findViewById(R.id.spinnerstd1);
        spinnerSection = findViewById(R.id.spinnersec1);
        spinnerExamType = findViewById(R.id.exam_type_spinner);
        spinnerSubjectType = findViewById(R.id.subject_type_spinner);

        recycler = findViewById(R.id.recyclerview_subject);
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);


        classNames = new ArrayList<String>();
        sectionNames = new ArrayList<String>();
        subjectNames = new ArrayList<String>();

        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);

        baseUrl = prefs.getString("urls", "");
        schoolYearId = prefs.getString("schoolyearID", "");
        teacherId = prefs.getString("teacherID", "");
        try {
              Intent intent = getIntent();
                subOption = intent.getExtras().getString("suboption");
                String subID = intent.getExtras().getString("subID");
                if (subOption.equalsIgnoreCase("InsertMarks")) {
                    startLoading();
                } else if (subOption.equalsIgnoreCase("")) {
                }

        } catch (Exception e) {
        e.printStackTrace();
        }


    }

    private void startLoading() {

        loadInitialData();
    }

    /**
     * Reads the class and section labels from the spinners and fetches those students for the
     * school year, behind a progress dialog. On success it builds a new MarksAdapter2 from the
     * current selection fields; any other HTTP status shows "No Data Found".
     */
    private void loadSubjectMarks(){
        selectedClass = spinnerClass.getSelectedItem().toString();
        selectedSection = spinnerSection.getSelectedItem().toString();

        api = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call = api.getStudentsByTeacher(selectedClass,selectedSection,schoolYearId);

        progressDialog = new ProgressDialog(InsertSubjectMarks.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);

        call.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                Log.w(" Stop responsce ","data"+new Gson().toJson(response.body()));

               progressDialog.dismiss();

                if(response.isSuccessful()){
                    items = response.body();

                     // selectedExamName holds getExamID and selectedExam holds getExam (see
                     // populateExamTypes). The adapter therefore receives the exam ID first, then
                     // the label, followed by the class ID and the subject's ID and name.
                     marksAdapter = new MarksAdapter2(InsertSubjectMarks.this, items,schoolYearId,selectedExamName,selectedExam,
                             selectedClassId,selectedSubjectId,selectedSubjectName);

                    recycler.setAdapter(marksAdapter);


                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    }

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
               progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Server No Data Found",Toast.LENGTH_SHORT).show();

            }
        });

    }
    /**
     * One request for the teacher's ID returns both the classes taught and the exam types, so both
     * spinners are filled from a single response. A failed call or an unsuccessful status shows
     * "error".
     */
    private void loadInitialData() {

        Log.d("teacherID",teacherId);

        api = getRetrofit().create(MySchoolApi.class);

        Call<ApiResponse> call = api.getTeachingClasses(teacherId);

        progressDialog = new ProgressDialog(InsertSubjectMarks.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);


        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                Log.i("Nsert Exam ", "Data" + new Gson().toJson(response.body()));

                progressDialog.dismiss();

                  if(response.isSuccessful()){

                      ApiResponse apiResponse = response.body();

                      items = apiResponse.getClasses();

                      populateClasses(items);

                      populateExamTypes(apiResponse.getExamTypes());

                  }else {
                      Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                  }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills the class spinner from getStd values, skipping any record that throws. The listener
     * keeps the captured records so a position yields its class ID.
     */
    private void populateClasses(final List<SchoolRecord> classes){

        for (int i = 0; i < classes.size(); i++) {
            try {
                String className = classes.get(i).getStd();
                classNames.add(className);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        classAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_dropdown, classNames);
        classAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        classAdapter.notifyDataSetChanged();

        spinnerClass.setAdapter(classAdapter);

        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // loadSections is asynchronous, so selectedClassId is assigned before its response
                // arrives. That means the class ID is in place before a section selection triggers
                // loadSubjectMarks.
                loadSections(classes.get(i).getClassesID());
                selectedClassId = classes.get(i).getClassesID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Replaces the section labels. Every section selection stores its ID and reloads the students,
     * including the spinner's automatic first selection, which is what first creates marksAdapter.
     */
    private void populateSections(final List<SchoolRecord> sections){
        sectionNames.clear();
        for (int i = 0; i < sections.size(); i++) {
            try {
                String sectionName = sections.get(i).getSection();
                sectionNames.add(sectionName);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_dropdown, sectionNames);
        sectionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        sectionAdapter.notifyDataSetChanged();

        spinnerSection.setAdapter(sectionAdapter);

        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sectionAdapter.setNotifyOnChange(true);

                selectedSectionId = sections.get(i).getSectionID();

                loadSubjectMarks();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * One call for the class ID and teacher ID returns both sections and subjects, and both
     * spinners are refilled. A non-successful status is ignored. On failure, the progress dialog
     * created most recently is dismissed.
     */
    private void loadSections(String classId) {
        api = getRetrofit().create(MySchoolApi.class);

        Call<ApiResponse> call = api.getTeacherSubjectList(classId,teacherId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                Log.i(" section response ", "data" + new Gson().toJson(response.body()));

                if (response.isSuccessful()) {

                    ApiResponse apiResponse = response.body();

                    items = apiResponse.getSectionList();

                    populateSections(items);

                    populateSubjects(apiResponse.getSubjects());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Replaces the subject labels and records the chosen subject's ID and name. A reload happens
     * only if marksAdapter exists, so the automatic first subject selection does not request
     * students before any section has loaded them.
     */
    private void populateSubjects(final List<SchoolRecord> subjects) {
        subjectNames.clear();
        for (int i = 0; i < subjects.size(); i++) {
            try {
                String subjectName = subjects.get(i).getSubject();
                subjectNames.add(subjectName);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        subjectAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_dropdown, subjectNames);
        subjectAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        subjectAdapter.notifyDataSetChanged();

        spinnerSubjectType.setAdapter(subjectAdapter);

        spinnerSubjectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedSubjectId = subjects.get(i).getSubjectID();
                selectedSubjectName = subjects.get(i).getSubject();
                if (marksAdapter != null) {
                    loadSubjectMarks();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Creates a fresh label list for each call. On selection, the label goes into selectedExam and
     * the exam ID into selectedExamName, and the list reloads only once an adapter exists.
     */
    private void populateExamTypes(final List<SchoolRecord> examTypes) {

        examNames = new ArrayList<String>();
        for (int i = 0; i < examTypes.size(); i++) {
            try {
                String exam = examTypes.get(i).getExam();
                examNames.add(exam);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        examAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_dropdown, examNames);
        examAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        examAdapter.notifyDataSetChanged();
        spinnerExamType.setAdapter(examAdapter);

        spinnerExamType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               selectedExam = examTypes.get(i).getExam();
               selectedExamName = examTypes.get(i).getExamID();
               if (marksAdapter != null) {
                   loadSubjectMarks();
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Builds and caches the Retrofit client on first use. baseUrl from the preferences must be
     * read before the first call.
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
