/*
 * Drives a class, then section, then student lookup for a teacher. onCreate reads the base URL and
 * school year from the "LoginDetails" preferences and the "suboption" extra. For "Student" or
 * "Attendance" it hides the selector row and loads nothing; otherwise it calls fetchClasses. Each
 * step starts the next from a spinner listener: the class list fills the class spinner, picking a
 * class fetches its sections, and picking a section loads students into the RecyclerView. Every
 * request shares one lazily built Retrofit client and puts a new dialog in progressDialog.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StudentAdapter;
import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.google.android.material.snackbar.Snackbar;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class View_student_details_by_teacher extends AppCompatActivity {

    /**
     * Replaced by a new adapter on every successful student load.
     */
    StudentAdapter studentAdapter;
    // Spinner
    Spinner classSpinner, sectionSpinner;
    ArrayAdapter<String> classAdapter, sectionAdapter;
    /**
     * Backing lists for the two spinners, cleared and refilled on each populate call.
     */
    ArrayList<String> classNames, sectionNames;
    /**
     * Replaced at the start of each request; each callback dismisses whatever dialog the field
     * holds when it runs.
     */
    ProgressDialog progressDialog;
    MySchoolApi schoolApi;

    /**
     * Holds the class list after fetchClasses, then the student list after loadStudentList.
     */
    List<SchoolRecord> students;
    LinearLayout horizontalLayout;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView studentsRecyclerView;
    /**
     * selectedClassId and selectedSectionId are set from the spinner listeners; loadStudentList
     * sends the spinners' displayed text instead of these IDs.
     */
    String baseUrl, schoolYearId, selectedClassId, option, selectedClass,selectedSectionId,
            selectedSection;
    SharedPreferences prefs;
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_details_by_teacher);
        classSpinner = (Spinner) findViewById(R.id.spinnerclassS);
        sectionSpinner = (Spinner) findViewById(R.id.spinnersectionS);
        studentsRecyclerView = (RecyclerView) findViewById(R.id.view_student_detailby_teacherS);
        horizontalLayout = (LinearLayout) findViewById(R.id.horizentelssss);
        classNames = new ArrayList<String>();
        sectionNames = new ArrayList<String>();
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");
        String usertypeId = prefs.getString("usertypeID", "");
        // Sent with both the section request and the student request.
        schoolYearId = prefs.getString("schoolyearID", "");
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        studentsRecyclerView.setLayoutManager(layoutManager);
        // Optimizing performance
        studentsRecyclerView.setHasFixedSize(true);
        // If the intent has no extras or no "suboption", the resulting exception is caught below
        // and logged, and no classes are fetched.
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            option = extras.getString("suboption");
            String subId = extras.getString("subID");
            String studentIds = extras.getString("studentIDs");
            // Compared ignoring case, so "student" also hides the row; any other value loads the
            // class list.
            if (option.equalsIgnoreCase("Student")) {
                horizontalLayout.setVisibility(View.GONE);
            } else if (option.equalsIgnoreCase("Attendance")) {
                horizontalLayout.setVisibility(View.GONE);
            }
            else
            {
                fetchClasses();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the class ID with the school year and fills the section spinner from the reply.
     */
    private void fetchSections(String classId)
    {
        schoolApi = getRetrofit().create(MySchoolApi.class);

        Call<ApiResponse> call =
                schoolApi.getSections(classId,schoolYearId);
        progressDialog = new ProgressDialog(View_student_details_by_teacher.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Called after show(), because the dialog builds its own content when first shown, which
        // would replace a layout set earlier.
        progressDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                Snackbar snackbar = null;

                if (response.isSuccessful() && response.body() != null)
                {
                    ApiResponse apiResponse = response.body();
                    // Runs before isSuccess is checked, so the spinner shows whatever list came
                    // back even when success is false; the success branch fills it again with the
                    // same list.
                    populateSectionSpinner(apiResponse.getSectionList());
                        if (apiResponse.isSuccess())
                        {
                            apiResponse.getSectionList();
                            populateSectionSpinner(apiResponse.getSectionList());
                            return;
                        } else
                        {
                            // This snackbar stays until acted on, and Try Again restarts from the
                            // class list rather than re-asking for sections.
                            snackbar = Snackbar.make(View_student_details_by_teacher.this.findViewById(android.R.id.content), " Sorry No Data Found ", Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("Try Again", new View.OnClickListener() {
                                @Override
                                public void onClick(View view)
                                {
                                    fetchClasses();
                                }
                            });
                        }
                    } else
                    {
                        // A non-2xx status or an empty body gets a timed snackbar with no retry
                        // action.
                        snackbar = Snackbar.make(View_student_details_by_teacher.this.findViewById(android.R.id.content), " Sorry No Data Found ", Snackbar.LENGTH_LONG);
                    }

                    // Reached only when the reply is not a success, since the success branch
                    // returns early.
                    snackbar.show();




            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Failures only dismiss the dialog, with no message.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * An element that throws while its name is read is logged and left out of the names.
     */
    private void populateSectionSpinner(final List<SchoolRecord> records)
    {
        sectionNames.clear();

        for (int i = 0; i < records.size(); i++)
        {
            try {
                sectionNames.add(records.get(i).getSection());

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The platform dropdown layout draws the closed spinner, while the custom layout is used
        // for the open list.
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, sectionNames);
        sectionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        sectionAdapter.notifyDataSetChanged();
        sectionSpinner.setAdapter(sectionAdapter);

        // Setting the adapter makes the spinner select position 0 and fire this listener, so the
        // first section's students load without a tap.
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // loadStudentList reads the spinners' current text, so it does not depend on
                // selectedSectionId being set first.
                loadStudentList();
                // The spinner position indexes the records list, so position 2 takes the third
                // record's section ID.
                selectedSectionId = records.get(position).getSectionID();
                Toast.makeText(View_student_details_by_teacher.this, "std" + selectedClassId+"sect"+selectedSectionId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * classNames is cleared first, so a second call, for example from Try Again, lists each class once.
     */
    private void populateClassSpinner(final List<SchoolRecord> records)
    {
        classNames.clear();
        for (int i = 0; i < records.size(); i++)
        {
            try {
                classNames.add(records.get(i).getStd());

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The custom layout is used for both the closed spinner and the open list.
        classAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_dropdown, classNames);
        classAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        classAdapter.notifyDataSetChanged();

        classSpinner.setAdapter(classAdapter);
        // As with sections, setting the adapter selects position 0 and fires this listener, so the
        // first class's sections are fetched at once, and the chain continues into the student
        // list.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                String classId = records .get(position).getClassesID();
                Toast.makeText(View_student_details_by_teacher.this, "ID"+classId, Toast.LENGTH_SHORT).show();
                // Starts the section request before selectedClassId is stored; nothing in
                // fetchSections reads that field.
                fetchSections(records.get(position ).getClassesID());
                selectedClassId = records.get(position).getClassesID();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Requests the full class list, with no parameters, and hands it to the class spinner.
     */
    private void fetchClasses() {
        schoolApi = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call =
                schoolApi.getClassSections();
        progressDialog = new ProgressDialog(View_student_details_by_teacher.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<List<SchoolRecord>>() {

            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                progressDialog.dismiss();
                // Logs the body as JSON before the status is checked, so error replies are logged
                // as well.
                Log.i("Tag_std_data", "Request data " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    // The list is kept in students and passed to populateClassSpinner, whose
                    // listener indexes it by spinner position.
                    students = response.body();
                    populateClassSpinner(students);
                } else {

                    // A non-2xx status leaves the class spinner as it was.
                    Toast.makeText(View_student_details_by_teacher.this, "error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    private void loadStudentList() {

        // Sends the displayed class and section names, not their IDs; this needs both spinners to
        // have a selection, which the section listener that calls it ensures.
        selectedClass = classSpinner.getSelectedItem().toString();
        selectedSection = sectionSpinner.getSelectedItem().toString();

        schoolApi = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call =
                schoolApi.getStudentsByTeacher(selectedClass,selectedSection,schoolYearId);
        progressDialog = new ProgressDialog(View_student_details_by_teacher.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<List<SchoolRecord>>() {

            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                Log.i("TAG / Student", "Request users " + new Gson().toJson(response.body()));
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    students = response.body();

                    // A fresh adapter replaces the previous list completely rather than adding to
                    // it.
                    studentAdapter = new StudentAdapter(View_student_details_by_teacher.this, students);
                    studentsRecyclerView.setAdapter(studentAdapter);
                    studentAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(View_student_details_by_teacher.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                // Unlike the other requests, a failure here also tells the user.
                progressDialog.dismiss();
                Toast.makeText(View_student_details_by_teacher.this, "Server No Data Found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the client once from baseUrl and reuses it, so a base URL changed later is not picked
     * up.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder =
                    new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();
            return retrofit;
        }
        return retrofit;
    }
}
