/*
 * Shows the second-semester exam timetable for the logged-in student. onCreateView loads the
 * header names and request ids from the private "LoginDetails" preferences, fills the header and
 * list setup, and then calls loadTimetable. getRetrofit creates its client on first use from the
 * stored base URL, which is why that URL must be read before the request starts. On reply, a new
 * ExamTimetableAdapter displays the returned records, and unsuccessful or failed calls are
 * reported with a toast.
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

public class SecondSemesterFragment extends Fragment {

    /**
     * Retrofit client created lazily by getRetrofit and kept for this fragment's later calls.
     */
    Retrofit retrofit;
    List<SchoolRecord> subjects;
    ExamTimetableAdapter adapter;
    RecyclerView timetableList;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences prefs;
    /**
     * Exam key for the second semester, sent with the class, section and school-year ids.
     */
    String examType = "Second_Semister";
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

        View view = inflater.inflate(R.layout.fragment_exam_time_table_second_semister, container, false);

        schoolNameText = view.findViewById(R.id.tx_school_name_timetables);
        classNameText = view.findViewById(R.id.tx_class_timetables);
        sectionText = view.findViewById(R.id.tx_section_timetables);
        timetableList = view.findViewById(R.id.listview_time_table_dailys);

        /*------------------ activity shared preferences-----*/
        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // The reads that follow use this private "LoginDetails" file, and each one falls back to
        // an empty string when its key is absent.
        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        prefs.getString("username", "");
        prefs.getString("studentID", "");
        schoolName = prefs.getString("school_name", "");
        prefs.getString("transportID", "");
        prefs.getString("usertype", "");
        className = prefs.getString("std", "");
        sectionName = prefs.getString("section", "");
        prefs.getString("adhar", "");
        // The base URL must be in place before loadTimetable, because the first getRetrofit call
        // builds the client from it.
        baseUrl = prefs.getString("urls", "");
        classId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        schoolNameText.setText(schoolName);
        classNameText.setText(className);
        sectionText.setText(sectionName);

        layoutManager = new LinearLayoutManager(getContext());
        timetableList.setLayoutManager(layoutManager);
        // With a fixed size, RecyclerView does not measure itself again when its adapter's data
        // changes.
        timetableList.setHasFixedSize(true);

        loadTimetable();
        return view;
    }

    private void loadTimetable() {
        // The service is created for this call only and then enqueued, so the view appears before
        // any data.
        Call<List<SchoolRecord>> call = getRetrofit().create(MySchoolApi.class).getTimeTableTable(classId, sectionId, examType, schoolYearId);
        call.enqueue(new Callback<List<SchoolRecord>>() {

            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // The fragment can be detached before the response lands, and then getContext() is
                // null, so the callback stops.
                if (!isAdded()) return;


                // The list is populated only when the status is 2xx and Gson produced a body. For
                // example, a 401 reply shows "No Data Found", while an empty array gives an empty
                // list without a toast.
                if (response.isSuccessful() && response.body() != null) {
                    subjects = response.body();
                    adapter = new ExamTimetableAdapter(getContext(), subjects);
                    timetableList.setAdapter(adapter);
                } else {
                    Toast.makeText(getContext(),"No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("logcat", t.toString());
                // Both I/O errors and body conversion errors are delivered here, and the
                // exception's text goes to the log and the toast.
                Toast.makeText(getContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The client is built once with a Gson converter. The builder rejects a base URL that is
     * unparseable or lacks a trailing '/' by throwing.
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
