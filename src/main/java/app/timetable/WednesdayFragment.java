/*
 * Shows the Wednesday timetable as a vertical list. onCreateView loads the ids, base URL and user
 * type from preferences and sets the header. User type 2 then loads the teacher's routine, while
 * types 3 and 4 load the class and section routine behind a progress dialog. Both requests go
 * through one lazily built Retrofit client and are enqueued, and the main-thread callbacks set a
 * new TimeTableAdapter over the returned periods.
 */
package app.timetable;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class WednesdayFragment extends Fragment {


    /**
     * dayName is both the header title and the day value the server filters on. The remaining
     * strings are filled from preferences in onCreateView before any request is built.
     */
    String std, dayName = "WEDNESDAY", section, baseUrl, classId, sectionId, userType, teacherId, schoolYearId;
    SharedPreferences prefs;
    TextView daySchool, daySTd, daySEc, dayteacher;
    RecyclerView recyclerView;
    TimeTableAdapter adapter;
    List<SchoolRecord> periods;
    ProgressDialog progressDialog;



    MySchoolApi apiService;


    Retrofit retrofit;

    /**
     * Creates the Retrofit client once, with the current baseUrl and Gson parsing, and returns the
     * same instance for every later request this fragment makes.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofit = builder.build();

        }
        return retrofit;
    }

    RecyclerView.LayoutManager layoutManager;

    public WednesdayFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wednesday, container, false);

        daySchool = (TextView) view.findViewById(R.id.tx_school_name_timetables);
        daySTd = (TextView) view.findViewById(R.id.tx_class_timetables);
        daySEc = (TextView) view.findViewById(R.id.tx_section_timetables);
        recyclerView = (RecyclerView) view.findViewById(R.id.dailyrecyclerview);
        dayteacher=(TextView)view.findViewById(R.id.teacher_mon) ;

        // Each missing login key reads as an empty string, so a fresh install without saved login
        // falls through to the "No User Found" toast.
        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);

        prefs.getString("username", "");
        classId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        baseUrl = prefs.getString("urls", "");
        userType = prefs.getString("usertypeID", "");
        teacherId = prefs.getString("teacherID", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

        std = prefs.getString("std", "");
        section = prefs.getString("section", "");
        prefs.getString("adhar", "");

        daySchool.setText(dayName);
        daySTd.setText("STD :" + std);
        daySEc.setText("SEC :" + section);


        layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        try {
            // Chooses the request by user type: 2 hides the class, section and teacher labels and
            // loads the teacher routine, while 3 and 4 show them and load the class routine. Setup
            // exceptions are printed and the view is still returned.
            if (userType.equalsIgnoreCase("2")) {
                // INVISIBLE keeps the labels' space in the layout, while the teacher label below
                // is set to GONE so its space collapses.
                daySTd.setVisibility(View.INVISIBLE);
                daySEc.setVisibility(View.INVISIBLE);
                dayteacher.setVisibility(View.GONE);
                loadTeacherTimetable();
            } else if (userType.equalsIgnoreCase("3")) {
                daySEc.setVisibility(View.VISIBLE);
                daySTd.setVisibility(View.VISIBLE);
                dayteacher.setVisibility(View.VISIBLE);

                loadClassTimetable();

            } else if (userType.equalsIgnoreCase("4")) {
                daySEc.setVisibility(View.VISIBLE);
                daySTd.setVisibility(View.VISIBLE);
                dayteacher.setVisibility(View.VISIBLE);

                loadClassTimetable();
            } else {
                Toast.makeText(getContext(), "No User Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Fetches the routine for the stored class, section and school year, with a progress dialog on
     * screen until the callback runs.
     */
    private void loadClassTimetable() {
        apiService = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call = apiService.getDailyRoutine(classId, sectionId, dayName, schoolYearId);
        // progressdialog Progress
        progressDialog = new ProgressDialog(getContext());
        // The custom layout is applied after show(), since the dialog creates its default content
        // on first show and this call then swaps it out.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);


        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // Replies that arrive after the fragment is detached are dropped, because
                // getContext() would then be null.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // Only a 2xx status builds the adapter. Other statuses close the dialog and leave
                // the list unchanged, and errors while building the adapter are printed rather
                // than rethrown.
                if (response.isSuccessful()) {
                    try {
                        periods = response.body();
                        adapter = new TimeTableAdapter(getContext(), periods);
                        recyclerView.setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                // Covers network errors and bodies that cannot be parsed: a toast is shown and the
                // dialog is closed.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });
    }


    /**
     * Fetches the routine for the stored teacher id and school year, with toasts as the only
     * feedback.
     */
    private void loadTeacherTimetable() {
        apiService = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call = apiService.getTeacherRoutineTable(teacherId, dayName, schoolYearId);

        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                if (!isAdded()) return;


                if (response.isSuccessful()) {


                    // A successful status can still arrive with no body, for example a 204 reply,
                    // so that case gets a toast instead of an adapter.
                    if (response.body() != null) {
                        try {
                            periods = response.body();

                            adapter = new TimeTableAdapter(getContext(), periods);
                            recyclerView.setAdapter(adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "Null Response", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
