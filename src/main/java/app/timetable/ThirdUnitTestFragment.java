/*
 * Shows the third unit test exam timetable. onCreateView reads the school, class and section names
 * and the request ids from the private "LoginDetails" preferences, shows the names, sets up the
 * list, and then calls loadTimetable. The stored base URL feeds getRetrofit, which builds its
 * client once on first use, so the preferences must be read before the request. The reply is
 * checked in two steps: an unsuccessful status and a missing body each show their own "No Data"
 * toast. Otherwise the records are shown through a new ExamTimetableAdapter.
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

public class ThirdUnitTestFragment extends Fragment {

    /**
     * Lazily created Retrofit instance, reused across calls made by this fragment.
     */
    Retrofit retrofit;
    MySchoolApi timetableApi;
    List<SchoolRecord> subjects;
    ExamTimetableAdapter adapter;
    RecyclerView timetableList;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences prefs;
    /**
     * Selects the third unit test, passed as the third argument of getTimeTableTable.
     */
    String examType = "Third_Unit_Test";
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

        View view = inflater.inflate(R.layout.fragment_exam_time_table_third_unit_test, container, false);

        schoolNameText = view.findViewById(R.id.tx_school_name_timetables);
        classNameText = view.findViewById(R.id.tx_class_timetables);
        sectionText = view.findViewById(R.id.tx_section_timetables);
        timetableList = view.findViewById(R.id.listview_time_table_dailys);

        /*------------------ activity shared preferences-----*/
        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // All the values below come from the private "LoginDetails" file, and a missing key yields
        // an empty string.
        prefs = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        prefs.getString("username", "");
        prefs.getString("studentID", "");
        schoolName = prefs.getString("school_name", "");
        prefs.getString("transportID", "");
        prefs.getString("usertype", "");
        className = prefs.getString("std", "");
        sectionName = prefs.getString("section", "");
        prefs.getString("adhar", "");
        // This must be set before loadTimetable, since getRetrofit builds its client from it on
        // first use.
        baseUrl = prefs.getString("urls", "");
        classId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        schoolYearId = prefs.getString("schoolyearID", "");

        schoolNameText.setText(schoolName);
        classNameText.setText(className);
        sectionText.setText(sectionName);

        layoutManager = new LinearLayoutManager(getContext());
        timetableList.setLayoutManager(layoutManager);
        // A fixed size lets RecyclerView skip measuring itself again after adapter updates.
        timetableList.setHasFixedSize(true);

        loadTimetable();
        return view;
    }

    private void loadTimetable() {
        timetableApi = getRetrofit().create(MySchoolApi.class);
        // The call is enqueued, so the screen renders at once and rows appear only when the
        // callback succeeds.
        Call<List<SchoolRecord>> call = timetableApi.getTimeTableTable(classId, sectionId, examType, schoolYearId);
        call.enqueue(new Callback<List<SchoolRecord>>() {

            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // A reply can arrive after detachment, when getContext() is null, so the method
                // returns without touching any views.
                if (!isAdded()) return;


                // The status is checked first. A 404 goes straight to the outer "No Data Found"
                // toast, while a 2xx reply still needs a body to show rows.
                if (response.isSuccessful()) {
                    // A 2xx reply with no body, such as a 204, shows the inner "No Data found"
                    // toast. An empty JSON array passes this check and shows zero rows.
                    if (response.body() != null) {

                        subjects = response.body();
                        adapter = new ExamTimetableAdapter(getContext(), subjects);
                        timetableList.setAdapter(adapter);

                    }else {
                        Toast.makeText(getContext(), "No Data found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {
                if (!isAdded()) return;
                // Connection failures and Gson conversion failures both reach this method, which
                // logs the exception text and shows it to the user.
                Log.d("logcat", t.toString());
                Toast.makeText(getContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The client is built once with Gson conversion. Retrofit's builder throws if the base URL
     * cannot be parsed or its path does not end with '/'.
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
