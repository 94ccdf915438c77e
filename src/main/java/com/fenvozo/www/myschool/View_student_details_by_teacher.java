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

import g.f_2;
import g.t;
import g.u;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher picks a class, then a section, and sees the matching students. For the "Student" and
 * "Attendance" options the picker row is hidden and nothing is fetched.
 */
public class View_student_details_by_teacher extends AppCompatActivity {

    StudentAdapter studentAdapter;
    // Spinner
    Spinner classSpinner, sectionSpinner;
    ArrayAdapter<String> classAdapter, sectionAdapter;
    ArrayList<String> classNames, sectionNames;
    ProgressDialog progressDialog;
    MySchoolApi schoolApi;

    List<SchoolRecord> students;
    LinearLayout horizontalLayout;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView studentsRecyclerView;
    String baseUrl, schoolYearId, selectedClassId, option, selectedClass,selectedSectionId,
            selectedSection;
    SharedPreferences prefs;
    u retrofit;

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
        schoolYearId = prefs.getString("schoolyearID", "");
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;

        studentsRecyclerView.setLayoutManager(mLayoutManager);
        // Optimizing performance
        studentsRecyclerView.setHasFixedSize(true);
        // Missing extras or a missing "suboption" throw here and are only logged, which leaves the
        // screen with no data.
        try {
            Intent in = getIntent();
            Bundle extras = in.getExtras();
            option = extras.getString("suboption");
            String subId = extras.getString("subID");
            String studentIds = extras.getString("studentIDs");
            if (option.equalsIgnoreCase("Student")) {
                horizontalLayout.setVisibility(View.GONE);
            } else if (option.equalsIgnoreCase("Attendance")) {
                horizontalLayout.setVisibility(View.GONE);
            }
            else
            {
                // Every other option starts the chain: classes, then sections, then students.
                fetchClasses();
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Fetches the sections of one class for the stored school year and fills the section spinner.
     */
    private void fetchStudentsBySection(String classIDs)
    {
        schoolApi = getRetrofit().a(MySchoolApi.class);

        g.d_2<ApiResponse> call =
                schoolApi.getSections(classIDs,schoolYearId);
        progressDialog = new ProgressDialog(View_student_details_by_teacher.this);
        // A transparent window background leaves only the my_progress layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Must run after show(): the dialog builds its own content when first shown, and that
        // would replace a layout set earlier.
        progressDialog.setContentView(R.layout.my_progress);
        call.a(new f_2<ApiResponse>() {

            @Override
            public void a(g.d_2<ApiResponse> call, t<ApiResponse> response) {
                progressDialog.dismiss();
                Snackbar sn = null;

                // The spinner is filled before isSuccess is checked, so sections appear even when
                // it is false. On success it is filled again from the same list.
                if (response.c() && response.a() != null)
                {
                    ApiResponse apiResponse = response.a();
                    populateSectionSpinner(apiResponse.getData());
                        if (apiResponse.isSuccess())
                        {
                            apiResponse.getData();
                            populateSectionSpinner(apiResponse.getData());
                            return;
                        } else
                        {
                            // Stays until dismissed. Try Again reloads the class list, not the
                            // sections.
                            sn = Snackbar.make(View_student_details_by_teacher.this.findViewById(android.R.id.content), " Sorry No Data Found ", Snackbar.LENGTH_INDEFINITE);
                            sn.setAction("Try Again", new View.OnClickListener() {
                                @Override
                                public void onClick(View view)
                                {
                                    fetchClasses();
                                }
                            });
                        }
                    } else
                    {
                        // A failed response or an empty body gives a short snackbar with no retry.
                        sn = Snackbar.make(View_student_details_by_teacher.this.findViewById(android.R.id.content), " Sorry No Data Found ", Snackbar.LENGTH_LONG);
                    }

                    sn.j();




            }

            @Override
            public void a(g.d_2<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * A record whose getSection throws is skipped, so names after it sit one position ahead of
     * records.get(position) in the listener.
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
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, sectionNames);
        sectionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        sectionAdapter.notifyDataSetChanged();
        sectionSpinner.setAdapter(sectionAdapter);

        // Setting the adapter selects position 0, which triggers one automatic load for the first
        // section.
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The request uses the spinner texts, not selectedSectionId, so the id set below
                // does not affect it.
                loadStudentList();
                selectedSectionId = records.get(position).getSectionID();
                Toast.makeText(View_student_details_by_teacher.this, "std" + selectedClassId+"sect"+selectedSectionId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * classNames is appended to and never cleared, so a second call, for example from Try Again,
     * repeats every class.
     */
    private void populateClassSpinner(final List<SchoolRecord> records)
    {
        for (int i = 0; i < records.size(); i++)
        {
            try {
                classNames.add(records.get(i).getStd());

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        classAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_dropdown, classNames);
        classAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        classAdapter.notifyDataSetChanged();

        classSpinner.setAdapter(classAdapter);
        // The first class is selected automatically, which fetches its sections and then its
        // students.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                String classId = records .get(position).getClassesID();
                Toast.makeText(View_student_details_by_teacher.this, "ID"+classId, Toast.LENGTH_SHORT).show();
                // The old section names are dropped before the new class's sections arrive.
                sectionNames.clear();
                fetchStudentsBySection(records.get(position ).getClassesID());
                selectedClassId = records.get(position).getClassesID();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void fetchClasses() {
        schoolApi = getRetrofit().a(MySchoolApi.class);

        g.d_2<List<SchoolRecord>> call =
                schoolApi.getClassSections();
        progressDialog = new ProgressDialog(View_student_details_by_teacher.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.a(new f_2<List<SchoolRecord>>() {

            @Override
            public void a(g.d_2<List<SchoolRecord>> call, t<List<SchoolRecord>> response) {
                progressDialog.dismiss();
                // The body is serialized for the log even when it is null.
                Log.i("Tag_std_data", "Request data " + new c.d.b.e_2().a(response.a()));
                if (response.c()) {
                    students = response.a();
                    populateClassSpinner(students);
                } else {

                    Toast.makeText(View_student_details_by_teacher.this, "error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void a(g.d_2<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Both spinners must have a selection; otherwise getSelectedItem is null and toString throws.
     * Class and section go out as their display names, together with the school year.
     */
    private void loadStudentList() {

        selectedClass = classSpinner.getSelectedItem().toString();
        selectedSection = sectionSpinner.getSelectedItem().toString();

        schoolApi = getRetrofit().a(MySchoolApi.class);

        g.d_2<List<SchoolRecord>> call =
                schoolApi.getStudentsByTeacher(selectedClass,selectedSection,schoolYearId);
        progressDialog = new ProgressDialog(View_student_details_by_teacher.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.a(new f_2<List<SchoolRecord>>() {

            @Override
            public void a(g.d_2<List<SchoolRecord>> call, t<List<SchoolRecord>> response) {
                Log.i("TAG / Student", "Request users " + new c.d.b.e_2().a(response.a()));
                progressDialog.dismiss();
                if (response.c()) {
                    students = response.a();

                    // A fresh adapter replaces the list of the previous section.
                    studentAdapter = new StudentAdapter(View_student_details_by_teacher.this, students);
                    studentsRecyclerView.setAdapter(studentAdapter);
                    studentAdapter.d();
                } else {
                    Toast.makeText(View_student_details_by_teacher.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void a(g.d_2<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(View_student_details_by_teacher.this, "Server No Data Found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same lazy single build as in Upload_Images; later baseUrl changes are not picked up.
     */
    public u getRetrofit() {
        if (retrofit == null) {
            u.b_2 builder =
                    new u.b_2();
            builder.a(baseUrl);
            builder.a(g.z.a.a_2.a());

            retrofit = builder.a();
            return retrofit;
        }
        return retrofit;
    }
}
