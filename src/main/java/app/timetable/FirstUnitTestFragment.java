/*
 * Shows the first unit test exam timetable for the logged-in student. onCreateView reads the
 * header names and the class, section and school-year ids from the private "LoginDetails"
 * preferences, fills the header text views and sets up the list, and only then starts
 * loadTimetable. That order matters, because getRetrofit builds its client from the stored base
 * URL the first time it is called. When the server answers, the returned records are shown through
 * a new ExamTimetableAdapter, and an error status, a missing body or a failed call shows a toast.
 */
package app.timetable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ExamTimetableAdapter;
import app.model.SchoolRecord;

import com.fenvozo.www.myschool.MySchoolApi;
import com.fenvozo.www.myschool.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FirstUnitTestFragment extends Fragment {


    /**
     * Created on the first getRetrofit call and reused afterwards by this fragment instance.
     */
    Retrofit retrofit;
    MySchoolApi timetableApi;
    List<SchoolRecord> subjects;
    ExamTimetableAdapter adapter;
    RecyclerView timetableList;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences prefs;
    /**
     * Exam key sent together with the class, section and school-year ids, which selects this
     * screen's timetable.
     */
    String examType = "First_Unit_Test";
    String classId;
    String sectionId;
    String schoolYearId;
    String schoolName;
    String className;
    String sectionName;
    String baseUrl;
    TextView schoolNameText;
    TextView classNameText;
    TextView sectionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exam_timetable_first_unit_test, container, false);

        schoolNameText = view.findViewById(R.id.tx_school_name_timetables);
        classNameText = view.findViewById(R.id.tx_class_timetables);
        sectionText = view.findViewById(R.id.tx_section_timetables);
        timetableList = view.findViewById(R.id.listview_time_table_dailys);

        /*--------(* loading the animation *)----*/
        AnimationUtils.loadAnimation(getContext(), R.anim.right_to_left);

        /*------------------ activity shared preferences-----*/
        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // This assignment sets the preferences file the reads below use, and keys not present come
        // back as empty strings.
        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        prefs.getString("username", "");
        prefs.getString("studentID", "");
        schoolName = prefs.getString("school_name", "");
        prefs.getString("transportID", "");
        className = prefs.getString("std", "");
        sectionName = prefs.getString("section", "");
        prefs.getString("adhar", "");
        // The base URL must be stored here before loadTimetable triggers the first getRetrofit
        // call.
        baseUrl = prefs.getString("urls", "");
        classId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        schoolNameText.setText(schoolName);
        classNameText.setText(className);
        sectionText.setText(sectionName);

        layoutManager = new LinearLayoutManager(getContext());
        timetableList.setLayoutManager(layoutManager);
        // A fixed size tells RecyclerView that adapter changes do not resize the list itself,
        // which saves a layout pass.
        timetableList.setHasFixedSize(true);

        loadTimetable();
        return view;
    }

    private void loadTimetable() {
        timetableApi = getRetrofit().create(MySchoolApi.class);
        // The request runs in the background through enqueue, and its results are handled in the
        // callback below.
        Call<List<SchoolRecord>> call = timetableApi.getTimeTableTable(classId, sectionId, examType, schoolYearId);
        call.enqueue(new Callback<List<SchoolRecord>>() {

            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // The fragment may be detached before the reply arrives, and then getContext() is
                // null, so nothing is touched.
                if (!isAdded()) return;

                // A 2xx status with a non-null body is needed to show rows. For example, a 500
                // reply or a 200 reply with no body leads to the "No Data Found" toast.
                if (response.isSuccessful() && response.body() != null) {

                    subjects = response.body();
                    // Each response gets a new adapter instead of updating the previous one's
                    // list.
                    adapter = new ExamTimetableAdapter(getContext(), subjects);
                    timetableList.setAdapter(adapter);

                } else {

                    Toast.makeText(getContext(),"No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                if (!isAdded()) return;
                // This is reached for connection failures and for bodies that Gson cannot convert,
                // and the exception's text appears in the log and in the toast.
                Log.d("logcat", t.toString());
                Toast.makeText(getContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The client is lazily built once with a Gson converter. An unparseable base URL, or one whose
     * path lacks a trailing '/', makes the builder throw.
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
}
