/*
 * Shows the Monday timetable as a vertical list of TimeTableAdapter rows. onCreateView copies
 * login ids, the base URL and the user type from SharedPreferences into fields, sets the header
 * labels, and calls the teacher loader or the class loader depending on user type. Both loaders
 * send an asynchronous Retrofit request built from those fields, through an instance that
 * getRetrofit creates once and caches on the fragment. Each callback checks that the fragment is
 * still added before touching views. It then installs a new adapter or shows a toast for a null
 * body, an error status or a failed call.
 */
package app.timetable;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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

public class MondayFragment extends Fragment {
    /**
     * Created on first use by getRetrofit and kept for the fragment's lifetime. Later changes to
     * urls do not reach it.
     */
    Retrofit retrofit;
    MySchoolApi apiService;
    /**
     * Doubles as the header text and the day parameter of both API calls.
     */
    String dayName = "MONDAY";
    List<SchoolRecord> items;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TimeTableAdapter adapter;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    TextView schoolNameText, classText, sectionText, teacherText;
    /**
     * Assigned in onCreateView. Keys missing from preferences become empty strings via the
     * getString default.
     */
    String std, section, classesId, sectionId, schoolYearId, urls, usertypeId, teacherId;

    public MondayFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_monday, container, false);

        schoolNameText = view.findViewById(R.id.tx_school_name_timetables);
        classText = view.findViewById(R.id.tx_class_timetables);
        sectionText = view.findViewById(R.id.tx_section_timetables);
        recyclerView = view.findViewById(R.id.dailyrecyclerview);
        teacherText = view.findViewById(R.id.teacher_mon);

        // LoginDetails supplies every request parameter, the user type that picks the loader, and
        // the server base URL.
        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        prefs.getString("username", "");
        classesId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        urls = prefs.getString("urls", "");
        usertypeId = prefs.getString("usertypeID", "");
        teacherId = prefs.getString("teacherID", "");
        schoolYearId = prefs.getString("schoolyearID", "");


        // From here prefs points at UserDetails. Only std and section are kept, and only for
        // display.
        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        std = prefs.getString("std", "");
        section = prefs.getString("section", "");
        prefs.getString("adhar", "");

        // The header title shows MONDAY, not a school name.
        schoolNameText.setText(dayName);
        classText.setText("STD :" + std);
        sectionText.setText("SEC :" + section);

        // A top-to-bottom list in response order.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // Allowed because the list's own size does not depend on how many records the adapter
        // holds.
        recyclerView.setHasFixedSize(true);
        // The loaders run inside this try. An exception from getRetrofit, such as baseUrl
        // rejecting urls, is printed and the fragment still shows its header with an empty list.
        try {
            // Type 2 loads by teacherID only. Class and section labels become INVISIBLE, which
            // keeps their space, and the teacher row becomes GONE, which frees it.
            if (usertypeId.equalsIgnoreCase("2")) {
                classText.setVisibility(View.INVISIBLE);
                sectionText.setVisibility(View.INVISIBLE);
                teacherText.setVisibility(View.GONE);
                loadTeacherRoutine();
            } else if (usertypeId.equalsIgnoreCase("3") || usertypeId.equalsIgnoreCase("4")) {
                // Both branches set the same visibility, so types 3 and 4 look and load the same
                // way.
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
                // Unrecognised or missing user types issue no request.
                Toast.makeText(getContext(), "No User Found", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Fetches the class routine for classesID, sectionID, this day and the school year, with a
     * spinner shown until a callback runs.
     */
    private void loadRoutine() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> call = apiService.getDailyRoutine(classesId, sectionId, dayName, schoolYearId);
        progressDialog = new ProgressDialog(getContext());
        // Clears the dialog window's background so only the my_progress layout is visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        // Back can close the spinner, but the call is not cancelled and its result is still
        // applied.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Placed after show() because ProgressDialog sets up its default layout when first shown,
        // which would overwrite an earlier setContentView.
        progressDialog.setContentView(R.layout.my_progress);
        // Retrofit on Android invokes these callbacks on the main thread, so they may update views
        // and show toasts.
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // Once the fragment is detached, getContext() can be null. This return skips the
                // dismiss, the log and any UI update.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // The body is serialised with Gson before the success check, so this line is
                // logged for unsuccessful and null responses too.
                Log.i("Tag > ", "Responce data daily Routine"+ new com.google.gson.Gson().toJson(response.body()));
                // Success means an HTTP status from 200 to 299. A successful reply can still carry
                // a null body, for example a 204, and that gets its own toast.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            items = response.body();
                            // Each reply gets a fresh adapter instead of an update to the previous
                            // one. Exceptions during construction or attachment are printed.
                            adapter = new TimeTableAdapter(getContext(), items);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "NO Data Found From Server", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx status shows this toast and leaves the previous adapter, if any,
                    // in place.
                    Toast.makeText(getContext(),"No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable throwable) {
                if (!isAdded()) return;
                // Reached on a network error or when Gson cannot convert the reply. It closes the
                // spinner after the toast.
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Loads the teacher routine by teacherID, day and school year. Class and section are not sent,
     * no progress dialog is shown, and a failed call shows "Failed".
     */
    private void loadTeacherRoutine() {
        // Shares the cached Retrofit with loadRoutine, so both calls use the same base URL.
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> call = apiService.getTeacherRoutineTable(teacherId, dayName, schoolYearId);
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                if (!isAdded()) return;
                // The null-body and non-2xx cases get separate toasts. Only a non-null successful
                // body replaces the adapter.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            items = response.body();
                            adapter = new TimeTableAdapter(getContext(), items);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "No data Found", Toast.LENGTH_SHORT).show();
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
     * Lazy single creation: the first call builds the instance from urls and every later call
     * returns the same one. baseUrl throws IllegalArgumentException when urls does not parse as an
     * HTTP URL or its path lacks a trailing slash. GsonConverterFactory maps the JSON reply to
     * List<SchoolRecord>.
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
