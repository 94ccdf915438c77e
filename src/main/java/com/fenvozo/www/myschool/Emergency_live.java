/*
 * Chooses one of two modes from the "usertypeID" login preference. Types "3" and "4" show the form
 * and send it, while types "1", "2" and "10" hide the form and load the leave list into
 * LeaveAdapter. Every id and the base URL are read from "LoginDetails" in onCreate. Both network
 * calls share one Retrofit client, built on first use, and one ProgressDialog field that each call
 * replaces.
 */
package com.fenvozo.www.myschool;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LeaveAdapter;
import app.model.SchoolRecord;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Emergency leave. A parent or student fills in who will collect the child and why, and sends it
 * with the ids from the login. A teacher, staff member or admin sees the school year's leave
 * requests; tapping one opens Leaves_students.
 */
public class Emergency_live extends AppCompatActivity {
    EditText parsonNameEdit, parsonAadharEdit, parsonPhoneEdit, reasonEdit;
    Button submitButton;
    LinearLayout formLayout;
    RecyclerView leaveRecycler;
    SharedPreferences prefs;
    Retrofit retrofit;
    MySchoolApi apiService;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate; a missing key becomes an empty string and is sent to the server as it
     * stands.
     */
    String baseUrl, userType, studentId, classesId, sectionId, parentId, username, schoolYearId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_live);
        formLayout = findViewById(R.id.emergency_form_layout);
        parsonNameEdit = findViewById(R.id.edit_emergency_parson_name);
        parsonAadharEdit = findViewById(R.id.edit_emergency_parson_adhar);
        parsonPhoneEdit = findViewById(R.id.edit_emergency_parson_phone);
        reasonEdit = findViewById(R.id.edit_emergency_reason);
        submitButton = findViewById(R.id.btn_emergency_submit);
        leaveRecycler = findViewById(R.id.recyclerview_leaves);
        leaveRecycler.setLayoutManager(new LinearLayoutManager(this));

        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");
        userType = prefs.getString("usertypeID", "");
        studentId = prefs.getString("studentID", "");
        classesId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        parentId = prefs.getString("parentID", "");
        username = prefs.getString("username", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        // equalsIgnoreCase on digit strings works as plain equality, and an empty usertypeID
        // matches no branch.
        if (userType.equalsIgnoreCase("3") || userType.equalsIgnoreCase("4")) {
            formLayout.setVisibility(View.VISIBLE);
            leaveRecycler.setVisibility(View.GONE);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLeave();
                }
            });
        } else if (userType.equalsIgnoreCase("1") || userType.equalsIgnoreCase("2") || userType.equalsIgnoreCase("10")) {
            formLayout.setVisibility(View.GONE);
            leaveRecycler.setVisibility(View.VISIBLE);
            loadLeaves();
        } else {
            Toast.makeText(getApplicationContext(), "No User Found", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendLeave() {
        apiService = getRetrofit().create(MySchoolApi.class);
        // The argument order must match insertEmergencyLeave's parameters, and every form field is
        // sent as typed, even when it is empty.
        Call<ResponseBody> call = apiService.insertEmergencyLeave(studentId, classesId, sectionId, parentId, username,
                parsonNameEdit.getText().toString(), parsonAadharEdit.getText().toString(),
                parsonPhoneEdit.getText().toString(), reasonEdit.getText().toString(), schoolYearId);
        // Shown before enqueue, and the callbacks run later on the main thread, so progressDialog
        // is already set when they dismiss it.
        showProgress();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Any 2xx reply counts as success without reading the body, and finishing the
                // activity closes the form.
                if (response.isSuccessful()) {
                    Toast.makeText(Emergency_live.this, "Leave Request Sent", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(Emergency_live.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Emergency_live.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadLeaves() {
        apiService = getRetrofit().create(MySchoolApi.class);
        // The request passes only the school year id, and it is made once per onCreate.
        Call<List<SchoolRecord>> call = apiService.getLeaveList(schoolYearId);
        showProgress();
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // The adapter receives the application context rather than the activity.
                    leaveRecycler.setAdapter(new LeaveAdapter(getApplicationContext(), response.body()));
                } else {
                    Toast.makeText(Emergency_live.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                // A failed load dismisses the spinner without a message, so the list stays empty.
                progressDialog.dismiss();
            }
        });
    }

    private void showProgress() {
        // Each call creates a new dialog and overwrites the field, so the callbacks dismiss the
        // most recently created one.
        progressDialog = new ProgressDialog(this);
        // The transparent window background leaves only the my_progress content visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Must come after show(), because the dialog builds its default content while showing;
        // setting it afterwards keeps my_progress in place.
        progressDialog.setContentView(R.layout.my_progress);
    }

    /**
     * Builds Retrofit with Gson conversion once from baseUrl; sendLeave and loadLeaves both reuse
     * it.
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
