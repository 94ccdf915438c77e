/*
 * Shows the Tuesday timetable as a vertical list. onCreateView reads ids, the server base URL and
 * the user type from login preferences, and the user type then chooses between a teacher routine
 * request (type 2) and a class and section routine request (types 3 and 4). Both requests share
 * one lazily built Retrofit client and run asynchronously. A successful non-null reply installs a
 * fresh TimeTableAdapter over the returned periods, and toasts report null, unsuccessful or failed
 * replies.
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

public class TuesdayFragment extends Fragment {

    String std, dayName = "TUESDAY", section, baseUrl, classId, sectionId, userType, teacherId, schoolYearId;
    SharedPreferences prefs;
    TextView daySchool, daySTd, daySEc, dayteacher;
    RecyclerView recyclerView;
    TimeTableAdapter adapter;
    List<SchoolRecord> periods;
    ProgressDialog progressDialog;

    MySchoolApi apiService;

    Retrofit retrofit;

    /**
     * Builds the client on the first call only, from whatever baseUrl holds at that moment. Later
     * calls reuse it, so baseUrl has to be read from preferences before either loader runs.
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

    public TuesdayFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_tusday, container, false);

        daySchool = (TextView) view.findViewById(R.id.tx_school_name_timetables);
        daySTd = (TextView) view.findViewById(R.id.tx_class_timetables);
        daySEc = (TextView) view.findViewById(R.id.tx_section_timetables);
        recyclerView = (RecyclerView) view.findViewById(R.id.dailyrecyclerview);
        dayteacher = (TextView) view.findViewById(R.id.teacher_mon);


        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);

        prefs.getString("username", "");
        classId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        baseUrl = prefs.getString("urls", "");
        userType = prefs.getString("usertypeID", "");
        teacherId = prefs.getString("teacherID", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        // The same prefs field is reused for the second preference file, which holds only the
        // class and section text shown in the header.
        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

        std = prefs.getString("std", "");
        section = prefs.getString("section", "");
        prefs.getString("adhar", "");
        daySchool.setText(dayName);
        daySTd.setText("STD :" + std);
        daySEc.setText("SEC :" + section);


        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not depend on its contents, so replacing
        // the adapter does not force the parent to lay out again.
        recyclerView.setHasFixedSize(true);

        try {
            // The user type strings are plain digits, so ignoring case changes nothing. A value
            // other than 2, 3 or 4 makes no request at all.
            if (userType.equalsIgnoreCase("2")) {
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
     * Requests this day's routine for the stored class, section and school year, and shows a
     * progress dialog until a reply or a failure arrives.
     */
    private void loadClassTimetable() {
        apiService = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call = apiService.getDailyRoutine(classId, sectionId, dayName, schoolYearId);

        // progressdialog Progress
        progressDialog = new ProgressDialog(getContext());
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being cancelable lets the user close the dialog with Back while the request keeps
        // running; its later dismiss calls then act on an already closed dialog.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setContentView(R.layout.my_progress);

        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks back on the main thread, so views can be updated directly inside them.
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // If the fragment is no longer attached, getContext() would be null, so the reply
                // is dropped before any toast or adapter is created.
                if (!isAdded()) return;
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // A 2xx status with a null body, such as a 204 reply, gets its own toast
                    // instead of an adapter over a null list.
                    if (response.body() != null) {
                        try {
                            periods = response.body();

                            adapter = new TimeTableAdapter(getContext(), periods);
                            recyclerView.setAdapter(adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        Toast.makeText(getContext(), "Nodata Found From Server", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-2xx statuses, for example a 404 or 500, end here after the dialog has
                    // already been closed.
                    Toast.makeText(getContext(), "NoData Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Requests this day's routine for the stored teacher id and school year. This path uses toasts
     * only and shows no progress dialog.
     */
    private void loadTeacherTimetable() {
        apiService = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call = apiService.getTeacherRoutineTable(teacherId, dayName, schoolYearId);

        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // The reply is dropped once the fragment has been detached, since both the toast
                // and the adapter need a live context.
                if (!isAdded()) return;


                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // A new adapter is created for each reply, and setting it replaces
                            // whatever list was shown before.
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
                    Toast.makeText(getContext(), "No data Found", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                // A network error or a body Gson cannot parse ends here, with only a toast.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
