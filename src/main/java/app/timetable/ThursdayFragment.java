/*
 * Shows the Thursday timetable as a vertical list, fetched from a server whose base URL comes from
 * preferences saved at login, along with the ids it sends. onCreateView reads those preferences
 * into fields, fills the header labels and uses the stored user type to pick a loader. Type 2
 * fetches the teacher's own routine by teacher id, and types 3 and 4 fetch the class and section
 * routine. Both loaders get the API from one lazily built Retrofit instance, enqueue the request,
 * and hand the returned list to a new TimeTableAdapter.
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

public class ThursdayFragment extends Fragment {


    /**
     * dayName is the fixed day value sent in each request and shown as the title. The other
     * strings start null and are set only in onCreateView, so the loaders depend on running after
     * that read.
     */
    String std, dayName = "THURSDAY", section, baseUrl, classId, sectionId, userType, teacherId, schoolYearId;
    SharedPreferences prefs;
    TextView daySchool, daySTd, daySEc, dayteacher;
    RecyclerView recyclerView;
    TimeTableAdapter adapter;
    List<SchoolRecord> periods;
    ProgressDialog progressDialog;
    MySchoolApi apiService;


    Retrofit retrofit;

    /**
     * Returns the cached Retrofit instance, creating it with baseUrl and a Gson converter only
     * when none exists yet. The URL is taken once, so changing the stored URL later does not
     * affect this fragment object. A missing or malformed URL makes Retrofit's builder throw; both
     * callers run inside the try block in onCreateView, which catches it.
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

    public ThursdayFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_thusday, container, false);

        daySchool = (TextView) view.findViewById(R.id.tx_school_name_timetables);
        daySTd = (TextView) view.findViewById(R.id.tx_class_timetables);
        daySEc = (TextView) view.findViewById(R.id.tx_section_timetables);
        recyclerView = (RecyclerView) view.findViewById(R.id.dailyrecyclerview);
        dayteacher = (TextView) view.findViewById(R.id.teacher_mon);

        // Login preferences supply the ids sent to the server, the base URL and the user type, and
        // each absent key reads as its empty-string default.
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


        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Picks the request by user type. A stored value of 2 takes the teacher path, 3 or 4 take
        // the class path with every label shown, and any other value, including an absent key,
        // only shows a toast and leaves the list empty. Exceptions thrown while setting up a
        // request are printed, and the view is still returned.
        try {
            if (userType.equalsIgnoreCase("2")) {
                // INVISIBLE keeps the class and section labels' space in the layout, while GONE
                // removes the teacher label's space entirely.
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

    private void loadClassTimetable() {
        apiService = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call = apiService.getDailyRoutine(classId, sectionId, dayName, schoolYearId);
        // progressdialog Progress

        progressDialog = new ProgressDialog(getContext());
        // The window is made transparent, and the custom layout is set only after show(), because
        // the dialog builds its default content when first shown and this call then replaces it.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);


        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // A reply can arrive after the fragment has left its activity, when getContext()
                // would return null; such replies are ignored.
                if (!isAdded()) return;

                progressDialog.dismiss();

                // Only a 2xx status fills the list. Any other status just closes the dialog and
                // leaves the list as it was, and exceptions from building the adapter are printed
                // rather than rethrown.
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
                // Network errors or an unparseable reply end here: a short toast is shown and the
                // dialog is closed.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });
    }


    private void loadTeacherTimetable() {
        apiService = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> call = apiService.getTeacherRoutineTable(teacherId, dayName, schoolYearId);

        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                if (!isAdded()) return;


                if (response.isSuccessful()) {


                    // A successful status can still carry no body, for example a 204 reply, so
                    // that case shows its own toast instead of building an adapter.
                    if (response.body() != null) {
                        try {
                            periods = response.body();

                            adapter = new TimeTableAdapter(getContext(), periods);
                            recyclerView.setAdapter(adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "Null data", Toast.LENGTH_SHORT).show();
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
