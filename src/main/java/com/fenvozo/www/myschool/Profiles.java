/*
 * Shows a profile fetched with the "subID" extra and the session's user type and school year, and
 * lets the user replace the photo. loadProfile fills the views and keeps the whole record in a
 * field, because updatePhoto needs its username. A photo change runs startActivityForResult, then
 * onActivityResult, then updatePhoto, then loadProfile again so the new picture appears. A photo
 * result that arrives before the first record has loaded is dropped.
 */
package com.fenvozo.www.myschool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import app.model.ApiResponse;
import app.model.SchoolRecord;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in user's profile (drawer action_settings): the record of view_user_details.php for
 * the "subID" extra. Changing the photo opens Upload_Images; the name it uploaded comes back as
 * "photo" and is recorded with update_profile.php.
 */
public class Profiles extends AppCompatActivity {

    /**
     * Request code that ties the Upload_Images result back to this screen in onActivityResult.
     */
    static final int UPLOAD_PHOTO = 1;

    ImageView profileImage;
    TextView nameText, designationText, emailText, phoneText, addressText, dobText;
    Button changePhotoButton;
    SharedPreferences prefs;
    String baseUrl, userTypeId, schoolYearId, subId;
    Retrofit retrofit;
    MySchoolApi api;
    /**
     * The last record loaded; null until the first successful answer, which is why
     * onActivityResult checks it.
     */
    SchoolRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles);

        profileImage = (ImageView) findViewById(R.id.img_profile_photo);
        nameText = (TextView) findViewById(R.id.tx_profile_name);
        designationText = (TextView) findViewById(R.id.tx_profile_designation);
        emailText = (TextView) findViewById(R.id.tx_profile_email);
        phoneText = (TextView) findViewById(R.id.tx_profile_phone);
        addressText = (TextView) findViewById(R.id.tx_profile_address);
        dobText = (TextView) findViewById(R.id.tx_profile_dob);
        changePhotoButton = (Button) findViewById(R.id.btn_change_photo);

        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");
        userTypeId = prefs.getString("usertypeID", "");
        schoolYearId = prefs.getString("schoolyearID", "");
        // Null when the starter puts no "subID" extra; it is sent as is in both the lookup and the
        // update.
        subId = getIntent().getStringExtra("subID");

        changePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Profiles.this, Upload_Images.class), UPLOAD_PHOTO);
            }
        });

        loadProfile();
    }

    /**
     * Built lazily on first use and then reused; baseUrl must be read before the first call, which
     * onCreate ensures.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private void loadProfile() {
        api = getRetrofit().create(MySchoolApi.class);
        api.getUserDetails(subId, userTypeId, schoolYearId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The record field changes only on a full answer, so a failed reload keeps the
                // previous record usable for a photo update.
                if (response.isSuccessful() && response.body() != null && response.body().getUserDetails() != null) {
                    record = response.body().getUserDetails();
                    nameText.setText(record.getName());
                    designationText.setText(record.getDesignation());
                    emailText.setText(record.getEmail());
                    phoneText.setText(record.getPhone());
                    addressText.setText(record.getAddress());
                    dobText.setText(record.getDob());
                    // Picasso fetches the photo URL off the main thread and draws the rounded
                    // result into profileImage when it arrives.
                    Picasso.get().load(record.getPhoto()).transform(new RoundedTransformation(150, 5)).into(profileImage);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.dialog_no_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass: it must be the upload request, it must report success, it
        // must carry data, and a profile must be loaded; otherwise the result is ignored silently.
        if (requestCode == UPLOAD_PHOTO && resultCode == RESULT_OK && data != null && record != null) {
            updatePhoto(data.getStringExtra("photo"));
        }
    }

    /** Records the uploaded photo as the user's own with update_profile.php, then shows the record again. */
    private void updatePhoto(String photo) {
        api = getRetrofit().create(MySchoolApi.class);
        // The username comes from the loaded record, so a photo can only be recorded after
        // loadProfile has succeeded.
        api.updateProfile(userTypeId, photo, record.getUsername(), subId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The raw body is read as a string once and parsed into a SchoolRecord
                        // only to show its message; a read or parse failure lands in the catch,
                        // which prints the trace and shows nothing.
                        SchoolRecord answer = new Gson().fromJson(response.body().string(), SchoolRecord.class);
                        Toast.makeText(getApplicationContext(), answer.getMessage(), Toast.LENGTH_SHORT).show();
                        // Reloading makes the screen show the server's record with the new photo
                        // instead of patching the views locally.
                        loadProfile();
                    } else {
                        Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.dialog_no_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
