/*
 * Checks the person collecting a student on leave against details passed in the launching intent,
 * lets the user photograph them, and records the leave on the server. onCreate reads the expected
 * name, Aadhaar number, phone, student name and leave ID from the intent extras, and the user,
 * user type and school year from LoginDetails. Three text watchers compare each typed field with
 * its expected value and keep the submit button visible only while all three match. takePhoto
 * launches the camera, onActivityResult stores the thumbnail through ImageSaver, and submitLeave
 * sends the leave ID, user data, current time and that image through Retrofit.
 */
package com.fenvozo.www.myschool;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.ImageSaver;
import app.model.SchoolRecord;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Leaves_students extends AppCompatActivity {

    EditText parsonNameEdit, parsonAadharEdit, parsonPhoneEdit;
    TextView parsonNameText, parsonAadharText, parsonPhoneText, studentNameText;
    Button submitButton, takePhotoButton;
    SharedPreferences prefs;
    Retrofit retrofit;
    /**
     * The parson values and studentName come from intent extras and are the expected values the
     * typed input is checked against. The others come from the LoginDetails preferences.
     */
    String studentName, parsonPhone, parsonName, parsonAadharNo, leaveId, baseUrl, userType, userId, schoolYearId;
    ImageView photoView;
    Bitmap photoBitmap;
    ImageSaver photoSaver;
    ProgressDialog progressDialog;
    /**
     * Request code that onActivityResult uses to recognise the camera result; permission requests
     * use 123 instead.
     */
    private int cameraRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaves_students);
        photoSaver = new ImageSaver(this);
        parsonNameEdit = findViewById(R.id.edit_parson_name);
        parsonAadharEdit = findViewById(R.id.edit_parson_adhar);
        parsonPhoneEdit = findViewById(R.id.edit_parson_phone);
        parsonNameText = findViewById(R.id.tx_ps_name);
        parsonAadharText = findViewById(R.id.tx_ps_adhar);
        parsonPhoneText = findViewById(R.id.tx_ps_phone);
        studentNameText = findViewById(R.id.st_names);
        photoView = (ImageView) findViewById(R.id.imageView4);
        submitButton = (Button) findViewById(R.id.btn_leave_submittt);
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");
        userType = prefs.getString("usertypeID", "");
        userId = prefs.getString("userID", "");
        schoolYearId = prefs.getString("schoolyearID", "");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLeave();
            }
        });

        // A missing extras bundle is caught here and leaves the expected values null. The watchers
        // call equalsIgnoreCase on those values, so typing would then throw. The intent must
        // therefore carry parson_name, parson_adhar_no and parson_phone.
        try {
            Intent i = getIntent();
            parsonName = i.getExtras().getString("parson_name");
            parsonAadharNo = i.getExtras().getString("parson_adhar_no");
            parsonPhone = i.getExtras().getString("parson_phone");
            studentName = i.getExtras().getString("student_name");
            leaveId = i.getExtras().getString("leaveID");
            studentNameText.setText(studentName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        parsonPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison ignores case but not spaces: abc matches ABC, while a trailing
                // space shows Failed.
                if (parsonPhone.equalsIgnoreCase(parsonPhoneEdit.getText().toString())) {
                    parsonPhoneText.setText("Match");
                    parsonPhoneText.setBackgroundResource(R.drawable.green);
                    parsonPhoneText.setTextColor(Color.WHITE);
                    // A match shows the button only if the other two fields also match. For
                    // example, if name and Aadhaar are already equal and this phone has just been
                    // completed, the button appears. A mismatch in any one field hides it at once.
                    showSubmitWhenAllMatch();

                } else {
                    parsonPhoneText.setText("Failed");
                    parsonPhoneText.setBackgroundResource(R.drawable.red);
                    parsonPhoneText.setTextColor(Color.BLACK);
                    submitButton.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        parsonAadharEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Aadhaar numbers are compared as text, so any extra digit, space or separator
                // shows Failed.
                if (parsonAadharNo.equalsIgnoreCase(parsonAadharEdit.getText().toString())) {
                    parsonAadharText.setText("Match");
                    parsonAadharText.setTextColor(Color.WHITE);
                    parsonAadharText.setBackgroundResource(R.drawable.green);
                    showSubmitWhenAllMatch();
                } else {
                    parsonAadharText.setText("Failed");
                    parsonAadharText.setTextColor(Color.BLACK);
                    parsonAadharText.setBackgroundResource(R.drawable.red);
                    submitButton.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        parsonNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Names are compared ignoring case, so a name typed with different capitals still
                // shows Match.
                if (parsonName.equalsIgnoreCase(parsonNameEdit.getText().toString())) {
                    parsonNameText.setText("Match");
                    parsonNameText.setTextColor(Color.WHITE);
                    parsonNameText.setBackgroundResource(R.drawable.green);
                    showSubmitWhenAllMatch();
                } else {
                    parsonNameText.setText("Failed");
                    parsonNameText.setTextColor(Color.BLACK);
                    parsonNameText.setBackgroundResource(R.drawable.red);
                    submitButton.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /** The leave may be submitted only once the name, Aadhaar number and phone all match. */
    private void showSubmitWhenAllMatch() {
        boolean allMatch = parsonName.equalsIgnoreCase(parsonNameEdit.getText().toString())
                && parsonAadharNo.equalsIgnoreCase(parsonAadharEdit.getText().toString())
                && parsonPhone.equalsIgnoreCase(parsonPhoneEdit.getText().toString());
        submitButton.setVisibility(allMatch ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Asks for CAMERA and both storage permissions when either CAMERA or READ_EXTERNAL_STORAGE is
     * missing. When Android says a rationale should be shown for CAMERA, the request waits behind
     * the Enable action of an indefinite Snackbar; otherwise it is made at once. No photo is taken
     * after a grant, so the user must press the photo button again.
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Snackbar snackbar = Snackbar.make(Leaves_students.this.findViewById(android.R.id.content), "Need Permission", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Enable", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(Leaves_students.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }
                });
                snackbar.show();
            } else {
                // Request code 123 is the one onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }
    }

    /**
     * Reads the Base64 photo from photoSaver before the call. The submission is stamped with the
     * device's current time of day in 24-hour form, e.g. 14:05:09, with no date in that value.
     */
    private void submitLeave() {
        String leaveImage = photoSaver.getBase64Image();
        MySchoolApi apiService = getRetrofit().create(MySchoolApi.class);
        Call<SchoolRecord> call = apiService.updateLeave(leaveId, userId, new SimpleDateFormat("HH:mm:ss").format(new Date()), userType, leaveImage, schoolYearId);
        progressDialog = new ProgressDialog(Leaves_students.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        // The dialog can be cancelled, but the queued call still runs, and its callback still
        // navigates or shows a toast.
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<SchoolRecord>() {
            @Override
            public void onResponse(Call<SchoolRecord> call, Response<SchoolRecord> response) {
                progressDialog.dismiss();
                // Only a 2xx status counts as success, whatever the SchoolRecord body holds.
                // finish removes this screen, so Back does not return to the verified form.
                if (response.isSuccessful()) {
                    Toast.makeText(Leaves_students.this, "Successfully", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), HomeNavigationDrawer.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(Leaves_students.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SchoolRecord> call, Throwable t) {
                // Network failures and non-2xx replies show the same Failed toast and keep the
                // form, so the user can submit again.
                progressDialog.dismiss();
                Toast.makeText(Leaves_students.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the CAMERA permission decides whether the camera is launched; without it the permission
     * flow runs instead. If no app can handle ACTION_IMAGE_CAPTURE, nothing happens.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();

        } else {
            // No output file is given to the capture intent, so the camera app returns a small
            // thumbnail bitmap in the result's data extra.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code leaves the earlier photo, if any, in
        // place.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            photoBitmap = (Bitmap) extras.get("data");
            // The bitmap is saved through photoSaver so that submitLeave can read it back as
            // Base64; the ImageView only displays it.
            photoSaver.saveBitmap(photoBitmap);
            photoView.setImageBitmap(photoBitmap);
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the requested order CAMERA, READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE. Indexes 0 and 1 are therefore camera and read storage, and the
        // write result is not examined.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Built once per activity from the stored base URL, with Gson conversion. Retrofit rejects an
     * empty base URL, or one without a trailing slash, with IllegalArgumentException.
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
