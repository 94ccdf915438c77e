/*
 * Shows the first-semester exam timetable for the logged-in student. onCreateView reads the
 * school, class and section names and the request ids from the private "LoginDetails" preferences,
 * shows the names in the header, and then calls loadTimetable. loadTimetable builds the Retrofit
 * client on first use from the stored base URL, so the preferences must be read before it runs.
 * The asynchronous response installs a new ExamTimetableAdapter over the returned list, and an
 * error or a missing body shows a toast instead.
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

public class FirstSemesterFragment extends Fragment {

    /**
     * Built lazily by getRetrofit and kept for later calls from this fragment instance.
     */
    Retrofit retrofit;
    MySchoolApi timetableApi;
    List<SchoolRecord> subjects;
    ExamTimetableAdapter adapter;
    RecyclerView timetableList;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences prefs;
    /**
     * Fixed exam key for this screen, sent as the third argument of getTimeTableTable.
     */
    String examType = "First_Semister";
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
                  Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_exam_timetable_first_semister, container, false);

        schoolNameText = view.findViewById(R.id.tx_school_name_timetables);
        classNameText = view.findViewById(R.id.tx_class_timetables);
        sectionText = view.findViewById(R.id.tx_section_timetables);
        timetableList = view.findViewById(R.id.listview_time_table_dailys);

        /*------------------ activity shared preferences-----*/
        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // Only this "LoginDetails" file supplies the values read below, and any missing key reads
        // as an empty string.
        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        prefs.getString("username", "");
        prefs.getString("studentID", "");
        schoolName = prefs.getString("school_name", "");
        prefs.getString("transportID", "");
        className = prefs.getString("std", "");
        sectionName = prefs.getString("section", "");
        prefs.getString("adhar", "");
        // The base URL has to be stored before loadTimetable, because getRetrofit uses it when it
        // first builds the client.
        baseUrl = prefs.getString("urls", "");
        classId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        schoolNameText.setText(schoolName);
        classNameText.setText(className);
        sectionText.setText(sectionName);

        layoutManager = new LinearLayoutManager(getContext());
        timetableList.setLayoutManager(layoutManager);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter's contents
        // change.
        timetableList.setHasFixedSize(true);

        loadTimetable();
        return view;
    }

    private void loadTimetable() {
        timetableApi = getRetrofit().create(MySchoolApi.class);
        // The call is enqueued, so onCreateView returns at once and the list stays empty until a
        // callback arrives.
        Call<List<SchoolRecord>> call = timetableApi.getTimeTableTable(classId, sectionId, examType, schoolYearId);
        call.enqueue(new Callback<List<SchoolRecord>>() {

            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // Callbacks can arrive after the fragment has been detached, when getContext()
                // returns null, so the method returns early instead.
                if (!isAdded()) return;

                // Only a 2xx response with a decoded body fills the list. A 404 or a 200 with no
                // body shows "No Data Found", and an empty JSON array sets an adapter with zero
                // rows and no toast.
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
                // Network errors and Gson parsing errors both end up here, and the exception text
                // is logged and shown to the user.
                Log.d("logcat", t.toString());
                Toast.makeText(getContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The client is created once, with Gson conversion. Retrofit's builder throws if the base URL
     * cannot be parsed or its path does not end in '/'.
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
