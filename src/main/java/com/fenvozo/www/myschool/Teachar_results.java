/*
 * Shows a teacher the marks of their class. onCreate reads the base URL from LoginDetails and the
 * school name, standard, section and class_teacher value from UserDetails. It then takes the first
 * two characters of class_teacher as two one-letter codes. loadResults sends those codes with the
 * school name and fills the list with the returned records through MarksAdapter.
 */
package com.fenvozo.www.myschool;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MarksAdapter;
import app.model.SchoolRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;

public class Teachar_results extends AppCompatActivity {
    Retrofit retrofit;
    MySchoolApi examService;
    TextView schoolNameView, standardView, sectionView;
    RecyclerView resultList;
    RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    String schoolName, standard, section, classTeacher;
    String baseUrl,firstCode,secondCode;
    SharedPreferences prefs;
    /**
     * The first two characters of class_teacher; firstCode and secondCode hold the same values as
     * strings and are sent to the server.
     */
    char firstChar,secondChar;

    /**
     * Sends the request and shows a progress dialog that the user can cancel here. Cancelling only
     * hides the dialog, and the response still fills the list when it arrives.
     */
    private void loadResults() {
        try {
            examService = getRetrofit().create(MySchoolApi.class);
            Call<List<SchoolRecord>> call = examService.getStudentMarksForTeacher(firstCode,secondCode, schoolName);

            progressDialog = new ProgressDialog(Teachar_results.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
            progressDialog.setContentView(R.layout.my_progress);
            call.enqueue(new Callback<List<SchoolRecord>>() {
                @Override
                public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                    progressDialog.dismiss();
                    // An error response or empty body leaves the list empty and shows no message.
                    if (response.isSuccessful() && response.body() != null)
                        resultList.setAdapter(new MarksAdapter(response.body(), getApplicationContext()));

                }

                @Override
                public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                    // On failure the dialog closes and nothing else is shown.
                    progressDialog.dismiss();
                }
            });
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachar_results);
        resultList = findViewById(R.id.recyclerviewresult);
        schoolNameView = findViewById(R.id.tx_school_name_teachar);
        standardView = findViewById(R.id.tx_std_teachar);
        sectionView = findViewById(R.id.tx_sec_teachar);
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");
        layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        resultList.setHasFixedSize(true);
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");

        prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
        schoolName = prefs.getString("school_name", "");
        prefs.getString("studentID", "");
        section = prefs.getString("sec", "");
        standard = prefs.getString("std", "");
        classTeacher = prefs.getString("class_teacher", "");
        schoolNameView.setText("School Name :" +schoolName);
        standardView.setText("Standerd  :" +standard);
        sectionView.setText("Section :" +section);

        // class_teacher must have at least two characters; without them this teacher has no
        // class to show. For "AB" the codes are "A" and "B".
        if (classTeacher.length() < 2) {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
            return;
        }
        firstChar = classTeacher.charAt(0);
        secondChar = classTeacher.charAt(1);
         firstCode =  String.valueOf(firstChar);
         secondCode = String.valueOf(secondChar);
        System.out.println(secondCode+firstCode);
        // Reached only when both codes are set, so the request never goes out with null codes.
        loadResults();


    }

    public Retrofit getRetrofit() {
        // Built once from baseUrl, which onCreate reads before loadResults runs.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }
}
