/*
 * Shows the Saturday timetable as a vertical list. onCreateView loads ids, the base URL and the
 * user type from two SharedPreferences files and writes the header. It then sends either a
 * teacher-routine or a class-routine request for SATURDAY. Both requests go through one Retrofit
 * instance that getRetrofit builds from the stored URL on first use and then caches. Replies are
 * handled on the main thread. A still-attached fragment gets a new TimeTableAdapter for the
 * returned list, or a toast when the teacher request yields nothing.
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

public class SaturdayFragment extends Fragment {
    /**
     * Cached by getRetrofit. It lives as long as the fragment instance, not just its view, so it
     * keeps its first base URL.
     */
    Retrofit retrofit;
    MySchoolApi apiService;
    /**
     * Both the header title and the day sent to the server.
     */
    String dayName = "SATURDAY";
    List<SchoolRecord> items;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TimeTableAdapter adapter;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    TextView schoolNameText, classText, sectionText, teacherText;
    /**
     * Set in onCreateView from preferences. Each getString default makes a missing key an empty
     * string.
     */
    String std, section, classesId, sectionId, schoolYearId, urls, usertypeId, teacherId;

    public SaturdayFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_satarday, container, false);

        schoolNameText = view.findViewById(R.id.tx_school_name_timetables);
        classText = view.findViewById(R.id.tx_class_timetables);
        sectionText = view.findViewById(R.id.tx_section_timetables);
        recyclerView = view.findViewById(R.id.dailyrecyclerview);
        teacherText = view.findViewById(R.id.teacher_mon);

        // LoginDetails holds the request ids, the user type and urls, which becomes the Retrofit
        // base URL.
        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        prefs.getString("username", "");
        classesId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        urls = prefs.getString("urls", "");
        usertypeId = prefs.getString("usertypeID", "");
        teacherId = prefs.getString("teacherID", "");
        schoolYearId = prefs.getString("schoolyearID", "");


        // Switches prefs to UserDetails. std and section only label the header.
        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        std = prefs.getString("std", "");
        section = prefs.getString("section", "");
        prefs.getString("adhar", "");


        // Shows SATURDAY in the title slot.
        schoolNameText.setText(dayName);
        classText.setText("STD :" + std);
        sectionText.setText("SEC :" + section);

        // Vertical and not reversed, so the records keep the order the server sent.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes do not resize the list itself.
        recyclerView.setHasFixedSize(true);
        // Exceptions from the loaders, including baseUrl rejecting urls inside getRetrofit, are
        // caught here. The view is still returned.
        try {
            // Type 2 shows the teacher routine. INVISIBLE hides the class and section labels but
            // keeps their space, and GONE drops the teacher row from the layout.
            if (usertypeId.equalsIgnoreCase("2")) {
                classText.setVisibility(View.INVISIBLE);
                sectionText.setVisibility(View.INVISIBLE);
                teacherText.setVisibility(View.GONE);
                loadTeacherRoutine();
            } else if (usertypeId.equalsIgnoreCase("3") || usertypeId.equalsIgnoreCase("4")) {
                // Types 3 and 4 make the same views visible and both load the class routine.
                if (usertypeId.equalsIgnoreCase("3")) {
                    sectionText.setVisibility(View.VISIBLE);
                    classText.setVisibility(View.VISIBLE);
                    teacherText.setVisibility(View.VISIBLE);
                } else if (usertypeId.equalsIgnoreCase("4")) {
                    sectionText.setVisibility(View.VISIBLE);
                    classText.setVisibility(View.VISIBLE);
                    teacherText.setVisibility(View.VISIBLE);
                }
                loadRoutine();
            } else {
                // Any other user type, or none stored, shows this toast and sends no request.
                Toast.makeText(getContext(), "No User Found", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Loads the class routine for classesID, sectionID, SATURDAY and the school year, with a
     * spinner shown during the call.
     */
    private void loadRoutine() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> call = apiService.getDailyRoutine(classesId, sectionId, dayName, schoolYearId);
        progressDialog = new ProgressDialog(getContext());
        // The transparent window leaves only the my_progress layout on screen.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        // Back can close the spinner, but the request continues and still sets the list.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Has to run after show(), since ProgressDialog applies its own layout the first time it
        // is shown.
        progressDialog.setContentView(R.layout.my_progress);
        // Retrofit on Android calls back on the main thread, so views can be updated here.
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // Stops before any UI work once the fragment is detached and getContext() may be
                // null.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // Only statuses 200 to 299 replace the adapter. Other statuses close the spinner
                // and show nothing more.
                if (response.isSuccessful()) {
                    try {
                        items = response.body();
                        // A fresh adapter for every reply. Failures while building or attaching it
                        // are printed instead of thrown.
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
                // Network errors and conversion failures arrive here, never a non-2xx status.
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches by teacherID, day and school year without a progress dialog. A failed call shows
     * "Failed".
     */
    private void loadTeacherRoutine() {
        apiService = getRetrofit().create(MySchoolApi.class);
        // Uses the same cached Retrofit instance as loadRoutine.
        Call<List<SchoolRecord>> call = apiService.getTeacherRoutineTable(teacherId, dayName, schoolYearId);
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // A successful reply without a body, such as a 204, shows "Response Null"
                    // instead of an adapter.
                    if (response.body() != null) {
                        try {
                            items = response.body();
                            adapter = new TimeTableAdapter(getContext(), items);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "Response Null", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Non-2xx statuses leave the list as it was.
                    Toast.makeText(getContext(), "No Data found", Toast.LENGTH_SHORT).show();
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
     * Builds Retrofit once, on the first call, from urls with a Gson converter for
     * List<SchoolRecord>, and returns that instance from then on. baseUrl throws
     * IllegalArgumentException when urls cannot be parsed as an HTTP URL or its path does not end
     * in a slash.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(urls);
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }
}
