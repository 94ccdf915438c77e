/*
 * Fetches the image slider list once in onCreate, and on success fills the grid with a
 * GalleryAdapter over the response. A failed call or an empty reply shows a toast and leaves the
 * grid empty. The base URL comes from the "urls" key in the "LoginDetails" preferences, and
 * Retrofit is built on first use.
 */
package com.fenvozo.www.myschool;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.GalleryAdapter;
import app.model.SchoolRecord;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The school's gallery: the images of the image slider in a grid. Tapping one opens it in
 * Single_Homework_view.
 */
public class GallaryActivity extends AppCompatActivity {
    GridView galleryGrid;
    GalleryAdapter galleryAdapter;
    SharedPreferences prefs;
    Retrofit retrofit;
    String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        galleryGrid = findViewById(R.id.gallery_gridview);
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");
        loadImages();
    }

    /**
     * The request is asynchronous, so the grid stays empty until onResponse runs on the main
     * thread.
     */
    private void loadImages() {
        MySchoolApi apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> call = apiService.getImageSliderList();
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Passes the activity as context together with the gallayimage layout, and
                    // hands the adapter the returned list directly.
                    galleryAdapter = new GalleryAdapter(GallaryActivity.this, R.layout.gallayimage, response.body());
                    galleryGrid.setAdapter(galleryAdapter);
                } else {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure shows the same "No Data Found" message as an empty or unsuccessful
            // reply.
            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds Retrofit with Gson conversion from baseUrl on the first request and returns the same
     * instance afterwards.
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
