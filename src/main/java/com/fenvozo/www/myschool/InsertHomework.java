/*
 * Lets a teacher post homework through three asynchronous Retrofit steps: onCreate reads the
 * session from the LoginDetails preferences and fills the class spinner, and every class pick
 * reloads both the section and subject spinners from one answer. The selected* fields are the
 * state shared between the spinner listeners that write them and submitHomework, which reads them.
 * A submission therefore sends whatever the latest callbacks stored, or null for a spinner that
 * never had a selection. The camera result lands both in photoBitmap and in the ImageSaver, and
 * one Retrofit instance built from the stored base URL serves every call.
 */
package com.fenvozo.www.myschool;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.ApiResponse;
import app.model.ImageSaver;
import app.model.SchoolRecord;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A teacher posts homework: picks one of the classes, a section and a subject of it, types the
 * work and may add a camera photo, which is sent as Base64 (without one, no image_path is sent).
 */
public class InsertHomework extends AppCompatActivity {
    Spinner classSpinner, sectionSpinner, subjectSpinner;
    EditText homeworkEdit;
    ImageView photoView;
    Button takePhotoButton, submitButton;
    SharedPreferences prefs;
    Retrofit retrofit;
    MySchoolApi apiService;
    ProgressDialog progressDialog;
    ImageSaver photoSaver;
    Bitmap photoBitmap;
    /**
     * Read once in onCreate from the LoginDetails preferences; a missing key leaves an empty
     * string rather than null.
     */
    String baseUrl, teacherId, schoolYearId;
    /**
     * Written only by the spinner listeners; each value comes from the same list position as the
     * name shown, so an ID and its name always describe the same record.
     */
    String selectedStd, selectedClassId, selectedSection, selectedSectionId, selectedSubject, selectedSubjectId;
    /**
     * Request code for the camera capture, checked in onActivityResult; the permission request
     * uses 123 instead, so the two never collide.
     */
    private int cameraRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_homework);
        classSpinner = findViewById(R.id.spinner_homework_class);
        sectionSpinner = findViewById(R.id.spinner_homework_section);
        subjectSpinner = findViewById(R.id.spinner_homework_subject);
        homeworkEdit = findViewById(R.id.edit_homework_text);
        photoView = findViewById(R.id.homework_photo);
        takePhotoButton = findViewById(R.id.btn_homework_photo);
        submitButton = findViewById(R.id.btn_homework_submit);
        // Created before any photo exists so onActivityResult can hand the captured bitmap
        // straight to it and submitHomework can later read it back as Base64.
        photoSaver = new ImageSaver(this);

        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");
        teacherId = prefs.getString("teacherID", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitHomework();
            }
        });
        // Started last, once all views and button listeners are in place, because the class answer
        // triggers the rest of the chain.
        loadClasses();
    }

    private void loadClasses() {
        // Reassigning apiService is cheap: getRetrofit returns the cached Retrofit after the first
        // call.
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> call = apiService.getStanderds(teacherId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The class list must be non-null as well as the body; otherwise the class spinner
                // stays empty and the rest of the chain never starts.
                if (response.isSuccessful() && response.body() != null && response.body().getClasses() != null) {
                    final List<SchoolRecord> classes = response.body().getClasses();
                    classSpinner.setAdapter(namesAdapter(classes, "std"));
                    // A Spinner reports its first position as selected once it has items and is
                    // laid out, so the first class's sections and subjects load without a tap.
                    classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position i indexes the same list namesAdapter walked in order, so
                            // position 2 in the spinner is classes.get(2).
                            selectedStd = classes.get(i).getStd();
                            selectedClassId = classes.get(i).getClassesID();
                            loadSectionsAndSubjects(selectedClassId);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Server No Data Found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One answer carries both lists, so changing the class replaces the section and subject
     * choices together.
     */
    private void loadSectionsAndSubjects(String classId) {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> call = apiService.getTeacherSubjectList(classId, teacherId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Either list may be null; namesAdapter then gives an empty adapter, no
                    // selection fires, and the matching selected fields are not written by this
                    // answer.
                    final List<SchoolRecord> sections = response.body().getSectionList();
                    final List<SchoolRecord> subjects = response.body().getSubjects();
                    sectionSpinner.setAdapter(namesAdapter(sections, "section"));
                    sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            selectedSection = sections.get(i).getSection();
                            selectedSectionId = sections.get(i).getSectionID();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    subjectSpinner.setAdapter(namesAdapter(subjects, "subject"));
                    subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            selectedSubject = subjects.get(i).getSubject();
                            selectedSubjectId = subjects.get(i).getSubjectID();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Turns records into display names, choosing the getter by key: "std" uses getStd, "section"
     * uses getSection, and any other key uses getSubject. A null list gives an empty adapter
     * rather than an exception, and names keep the records' order.
     */
    private ArrayAdapter<String> namesAdapter(List<SchoolRecord> records, String key) {
        ArrayList<String> names = new ArrayList<String>();
        if (records != null) {
            for (SchoolRecord record : records) {
                names.add(key.equals("std") ? record.getStd() : key.equals("section") ? record.getSection() : record.getSubject());
            }
        }
        // The same layout serves both the closed spinner and its dropdown rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_dropdown, names);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        return adapter;
    }

    /**
     * The text is sent as typed; an empty field is not stopped here.
     */
    private void submitHomework() {
        String homeworkText = homeworkEdit.getText().toString();
        // Base64 is requested only after a photo was taken in this screen; otherwise null is
        // passed, so no image_path is sent.
        String image = photoBitmap == null ? null : photoSaver.getBase64Image();
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ResponseBody> call = apiService.insertHomeWork(teacherId, selectedStd, selectedSection, selectedSubject,
                image, homeworkText, selectedClassId, selectedSectionId, schoolYearId, selectedSubjectId);
        progressDialog = new ProgressDialog(InsertHomework.this);
        // A transparent window background leaves only the custom my_progress layout visible once
        // it replaces the dialog's content.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        // Cancelable means the user can hide the dialog while the request keeps running; the
        // callbacks still dismiss it and may still finish the screen.
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed on every path before the outcome is shown, so the dialog never
                // outlives the request.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Homework Submitted", Toast.LENGTH_SHORT).show();
                    // Success is judged by the HTTP status alone; the body is never read.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void takePhoto() {
        // Without camera permission this tap only asks for it; no capture starts, so the user taps
        // again after granting it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity is null when no app can take a picture, and the tap then does
            // nothing.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // With no output file in the intent, the camera returns a small bitmap in the "data"
            // extra; it is both saved for upload and shown as a preview.
            photoBitmap = (Bitmap) data.getExtras().get("data");
            photoSaver.saveBitmap(photoBitmap);
            photoView.setImageBitmap(photoBitmap);
        }
    }

    /**
     * Built lazily on first use and then reused, so baseUrl must already be read from the
     * preferences, which onCreate does before loadClasses.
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
