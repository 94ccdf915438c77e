/*
 * Shows one admin list chosen by the "suboption" intent extra: teachers or users, subjects,
 * parents, or a file download. onCreate reads the server base URL from the "LoginDetails"
 * preferences and then calls one loader. Each loader builds the API from the lazily cached
 * Retrofit instance, shows a progress dialog and enqueues an asynchronous call. The call's
 * callback swaps in the RecyclerView's layout manager and adapter. The items and adapter fields
 * are overwritten by whichever response arrives. Any other option returns to HomeNavigationDrawer
 * and closes this screen.
 */
package com.fenvozo.www.myschool;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SubjectAdapter;
import app.adapter.TeacherAdapter;
import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;

public class Admin1 extends AppCompatActivity
{
    /**
     * Recreated from the cached Retrofit instance by each loader before it makes its call.
     */
    MySchoolApi apiService;
    /**
     * Replaced by each loader; the callbacks dismiss whatever dialog this field holds when they
     * run.
     */
    ProgressDialog progressDialog;
    /**
     * option picks the loader and is also sent as the query value for the user lists; subId is
     * only read on the download path, where it holds the URL.
     */
    String option, subId,baseUrl;
    Retrofit retrofit;
    TextView titleView;
    RecyclerView recyclerView;
    SharedPreferences prefs;
    /**
     * Only ever holds TeacherAdapter instances; the subject list uses a local SubjectAdapter
     * instead.
     */
    TeacherAdapter adapter;
    /**
     * The last list received, whether users, subjects or parents.
     */
    List<SchoolRecord> items;
    /**
     * Set only by loadSubjects, from the response body.
     */
    ApiResponse response;

    RecyclerView.LayoutManager verticalLayoutManager;
    /**
     * Created fresh in the user and parent callbacks, so those rows scroll sideways.
     */
    RecyclerView.LayoutManager horizontalLayoutManager;
    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin1);

        titleView = (TextView)findViewById(R.id.tx_typesss);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerviewadmin1);
        // The base URL must be read here, before any loader calls getRetrofit, which builds with
        // it.
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
         baseUrl = prefs.getString("urls", "");
         String key = prefs.getString("usertypeID", "");


        verticalLayoutManager
                = new LinearLayoutManager(
                getApplicationContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setHasFixedSize(true);

        // getExtras() is null when the intent carries no extras, and equalsIgnoreCase throws on a
        // null option; the catch below logs either case and leaves the list empty with no title.
        try {
            Intent intent = getIntent();
             option = intent.getExtras().getString("suboption");
             subId = intent.getExtras().getString("subID");

            Log.d("tag ", option);
            // Teacher and user share loadUsers; the option string itself tells the server which
            // list to return.
            if(option.equalsIgnoreCase("teacher")){
                titleView.setText("Teacher");
                loadUsers();
            } else if(option.equalsIgnoreCase("user")){
                titleView.setText("User");
                loadUsers();
            } else if(option.equalsIgnoreCase("subject")){
                titleView.setText("Subject");
                loadSubjects();
            } else if(option.equalsIgnoreCase("url")){

                startDownload();
            } else if (option.equalsIgnoreCase("Parents")) {
                loadParents();
            } else
            {
                // Any unmatched option leaves for the home drawer, and finish() keeps Back from
                // returning to this empty screen.
                Intent homeIntent = new Intent(getApplicationContext(), HomeNavigationDrawer.class);
                startActivity(homeIntent);
                finish();
            }

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds Retrofit once with the Gson converter and caches it; later calls reuse it even if
     * baseUrl has changed since.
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

    private void loadUsers() {

        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> userResponce = apiService.getAllTeacherList(option);

        progressDialog = new ProgressDialog(Admin1.this);
        // A transparent window plus the custom my_progress layout replace the stock dialog box;
        // setContentView comes after show() because ProgressDialog installs its own content when
        // it is first shown.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        // A cancelable dialog lets Back close it, but that does not cancel the pending call.
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);

        // On Android, Retrofit runs this callback on the main thread, so the views can be touched
        // directly.
        userResponce.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // The body is logged as JSON before the success check, so an error response logs
                // the text "null".
                Log.i("TAG / Teachers", "Request users "+ new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    items = response.body();
                    // A successful response with an empty body reaches here as null and shows the
                    // "Internal" toast.
                    if(null != response.body()){
                        horizontalLayoutManager
                                = new LinearLayoutManager(
                                getApplicationContext(),RecyclerView.HORIZONTAL,false);
                        // Switches from the vertical manager set in onCreate to a horizontal one
                        // for the user cards.
                        recyclerView.setLayoutManager(horizontalLayoutManager);

                        recyclerView.setHasFixedSize(true);

                        adapter = new TeacherAdapter(getApplicationContext(),items);
                        recyclerView.setAdapter(adapter);
                    } else{
                        Toast.makeText(Admin1.this, "No Data Found Internal", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Admin1.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    private void loadSubjects() {

        apiService = getRetrofit().create(MySchoolApi.class);
        // Requests subjects with the fixed argument "1", not with subId.
        Call<ApiResponse> userResponce = apiService.getSubjects("1");

        // A non-cancelable dialog with a title and message, unlike the custom layout used by the
        // other loaders.
        progressDialog = ProgressDialog.show(Admin1.this, "Please Wait", "Data fetching...", false, false);

        userResponce.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    Admin1.this.response = response.body();
                    // Needs both a body and a true status flag; a body with a false status shows
                    // "No Data Found".
                    if(response.body() != null && response.body().isStatus()){
                        items = response.body().getSubjectList();
                        Log.i("TAG / Teachers", "Request subject "+ new Gson().toJson(response.body()));
                        verticalLayoutManager
                                = new LinearLayoutManager(
                                getApplicationContext(),RecyclerView.VERTICAL,false);
                        recyclerView.setLayoutManager(verticalLayoutManager);
                        recyclerView.setHasFixedSize(true);
                        // This local adapter shadows the field, so the adapter field keeps any
                        // earlier TeacherAdapter.
                        SubjectAdapter adapter = new SubjectAdapter(getApplicationContext(), response.body().getSubjectList());
                        recyclerView.setAdapter(adapter);
                    } else{
                        Toast.makeText(Admin1.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An HTTP error here leaves for the home drawer instead of showing a toast as
                    // the other loaders do.
                    Intent intent = new Intent(getApplicationContext(), HomeNavigationDrawer.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as loadUsers, but takes no argument, reads the list from
     * ApiResponse.getParentList() and renders it with TeacherAdapter.
     */
    private void loadParents() {

        apiService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> responce = apiService.getParentAdmin();

        progressDialog = new ProgressDialog(Admin1.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);

        responce.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    ApiResponse parentsResponse = response.body();

                    if(null != response.body()) {
                        items = parentsResponse.getParentList();
                        horizontalLayoutManager
                                = new LinearLayoutManager(
                                getApplicationContext(), RecyclerView.HORIZONTAL, false);
                        recyclerView.setLayoutManager(horizontalLayoutManager);

                        recyclerView.setHasFixedSize(true);

                        adapter = new TeacherAdapter(getApplicationContext(), items);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(Admin1.this, "No Data Found Internal", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(Admin1.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Passes the URL carried in subID to the system DownloadManager, which fetches it in the
     * background; no list is loaded on this path.
     */
    private void startDownload() {
            Uri uri;
        // The toast shows option and subId joined with no separator.
        Toast.makeText(this,option + subId,Toast.LENGTH_SHORT).show();
                downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
                  // A null subId, or a URI whose scheme DownloadManager.Request rejects (it
                  // accepts only http and https), throws here; the try block in onCreate catches
                  // it.
                  uri = Uri.parse(subId);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Keeps the notification visible while downloading and after the download
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(request);
    }


}
