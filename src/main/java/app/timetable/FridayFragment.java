/*
 * Shows the Friday timetable for the logged-in user as a vertical list. onCreateView copies ids,
 * the server base URL and the user type from SharedPreferences into fields and fills the header.
 * It then picks one of two loaders by user type. Each loader builds its request from those fields
 * and sends it asynchronously through a Retrofit instance that getRetrofit creates once and keeps.
 * When the fragment is still added, the response callback wraps the returned list in a
 * TimeTableAdapter and sets it on the RecyclerView. The preferences must be read before either
 * loader runs, because the base URL and every request parameter come from them.
 */
package app.timetable;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TimeTableAdapter;
import app.model.SchoolRecord;

import com.fenvozo.www.myschool.MySchoolApi;
import com.fenvozo.www.myschool.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class FridayFragment extends Fragment {
    /**
     * Built lazily by getRetrofit and then reused. It lives on the fragment instance, so it
     * survives a recreated view and keeps the base URL it was first built with.
     */
    Retrofit retrofit;
    MySchoolApi apiService;
    /**
     * Sent as the day parameter of both requests and also shown as the header title.
     */
    String dayName = "FRIDAY";
    List<SchoolRecord> items;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TimeTableAdapter adapter;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    TextView schoolNameText,classText,sectionText,teacherText;
    /**
     * Filled in onCreateView from two preference files. A missing key gives the empty-string
     * default passed to getString, not null.
     */
    String std,section,classesId,sectionId,schoolYearId,urls,usertypeId,teacherId;

    public FridayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_friday, container, false);

        schoolNameText =view.findViewById(R.id.tx_school_name_timetables);
        classText = view.findViewById(R.id.tx_class_timetables);
        sectionText = view.findViewById(R.id.tx_section_timetables);
        recyclerView = view.findViewById(R.id.dailyrecyclerview);
        teacherText = view.findViewById(R.id.teacher_mon);

        // Read LoginDetails first. classesID, sectionID, teacherID and schoolyearID become request
        // parameters, usertypeID chooses the loader, and urls becomes the Retrofit base URL.
        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        prefs.getString("username", "");
        classesId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        urls = prefs.getString("urls", "");
        usertypeId = prefs.getString("usertypeID", "");
        teacherId = prefs.getString("teacherID", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        // prefs is reassigned here, so the reads that follow come from UserDetails. std and
        // section are used only for the header labels.
        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        std = prefs.getString("std", "");
        section = prefs.getString("section", "");
        prefs.getString("adhar", "");


        // The title slot shows the day name, FRIDAY, rather than a school name.
        schoolNameText.setText(dayName);
        classText.setText("STD :"+std);
        sectionText.setText("SEC :"+section);

        // Vertical and not reversed, so the first record in the response is drawn at the top.
        layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not depend on adapter contents, so replacing
        // the adapter need not relayout the parent.
        recyclerView.setHasFixedSize(true);
        // The try also wraps the loaders. An exception thrown while building Retrofit or the call,
        // such as IllegalArgumentException from baseUrl, is printed, and the view is still
        // returned with an empty list.
        try {
            // User type 2 gets the teacher routine. INVISIBLE keeps the class and section rows'
            // space in the layout, while GONE removes the teacher row completely.
            if (usertypeId.equalsIgnoreCase("2")){
                classText.setVisibility(View.INVISIBLE);
                sectionText.setVisibility(View.INVISIBLE);
                teacherText.setVisibility(View.GONE);
                loadTeacherRoutine();
            }else if (usertypeId.equalsIgnoreCase("3")|| usertypeId.equalsIgnoreCase("4")){
                // Types 3 and 4 get identical visibility, and both load the class routine for
                // classesID and sectionID.
                if (usertypeId.equalsIgnoreCase("3")){
                    sectionText.setVisibility(View.VISIBLE);
                    classText.setVisibility(View.VISIBLE);
                    teacherText.setVisibility(View.VISIBLE);
                }else if (usertypeId.equalsIgnoreCase("4")){
                    sectionText.setVisibility(View.VISIBLE);
                    classText.setVisibility(View.VISIBLE);
                    teacherText.setVisibility(View.VISIBLE);
                }
                loadRoutine();
            }else {
                // Any other value, including a missing usertypeID, starts no request and leaves
                // the list empty.
                Toast.makeText(getContext(), "No User Found", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return  view;
    }

    /**
     * Fetches this day's class routine and shows a spinner until one of the callbacks runs.
     */
    private void loadRoutine() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> call = apiService.getDailyRoutine(classesId,sectionId, dayName, schoolYearId);
        progressDialog = new ProgressDialog(getContext());
        // A transparent window background leaves only the custom my_progress layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        // Cancelable lets Back close the spinner. The request keeps running and can still fill the
        // list.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Must follow show(). ProgressDialog installs its own layout when it is first shown, which
        // would replace a layout set before.
        progressDialog.setContentView(R.layout.my_progress);
        // On Android, Retrofit delivers these callbacks on the main thread, so they can touch
        // views directly.
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // A reply can arrive after the fragment is detached, when getContext() returns
                // null. Returning first skips all UI work, including the dismiss below.
                if (!isAdded()) return;
                    progressDialog.dismiss();
                // isSuccessful means a status from 200 to 299. Any other status only closes the
                // spinner and leaves whatever adapter the list already had.
                if (response.isSuccessful()) {
                    try {
                        items = response.body();
                        // A new adapter is built for each reply instead of updating the old one.
                        // Exceptions from building or attaching it are printed rather than
                        // escaping the callback.
                        adapter = new TimeTableAdapter(getContext(), items);
                        recyclerView.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable throwable) {
                if (!isAdded()) return;
                // Reached on network errors or when Gson cannot convert the reply. A non-2xx
                // status goes to onResponse, not here.
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Queries by teacherID, day and school year only. No progress dialog is shown, and a failed
     * call shows "Failed".
     */
    private void loadTeacherRoutine() {
        // Reuses the cached Retrofit, so the base URL is whatever urls held when the instance was
        // first built.
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> call = apiService.getTeacherRoutineTable(teacherId,dayName,schoolYearId);
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    // A successful reply can still have a null body, for example a 204. That case
                    // gets its own toast instead of an adapter.
                    if (response.body() != null){
                        try {
                            items = response.body();
                            adapter = new TimeTableAdapter(getContext(),items);
                            recyclerView.setAdapter(adapter);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // Any status outside 200 to 299 ends here.
                    Toast.makeText(getContext(), "Sorry No Data Fond", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable throwable) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Creates the Retrofit instance on the first call and returns the cached one afterwards.
     * baseUrl throws IllegalArgumentException when urls does not parse as an HTTP URL or its path
     * lacks a trailing slash. The Gson converter turns the JSON array into List<SchoolRecord>.
     */
    public Retrofit getRetrofit(){
        if(retrofit == null){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(urls);
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }
}
