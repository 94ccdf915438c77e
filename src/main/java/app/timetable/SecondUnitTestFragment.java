/*
 * Shows the exam timetable for the Second_Unit_Test exam of the user's class and section.
 * onCreateView reads the school name, class, section, ids and base URL from preferences, fills the
 * header and calls loadTimetable at once. loadTimetable sends the request asynchronously through a
 * Retrofit instance that getRetrofit caches. If the fragment is still added, the callback shows
 * the result through an ExamTimetableAdapter or shows a toast.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SecondUnitTestFragment extends Fragment {

    /**
     * Built once by getRetrofit and kept for the fragment instance, so its base URL is fixed after
     * the first request.
     */
    Retrofit retrofit;
    List<SchoolRecord> items;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ExamTimetableAdapter adapter;
    SharedPreferences prefs;
    String schoolName,std,section,classesId,sectionId,schoolYearId,urls;
    TextView schoolNameText,classText,sectionText;
    /**
     * Sent in place of a day name to pick which exam's timetable comes back.
     */
    String examName = "Second_Unit_Test";

    public SecondUnitTestFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_examtimetable_second_unit_test, container, false);
        schoolNameText = view.findViewById(R.id.tx_school_name_timetables);
        classText = view.findViewById(R.id.tx_class_timetables);
        sectionText = view.findViewById(R.id.tx_section_timetables);
        recyclerView = view.findViewById(R.id.listview_time_table_dailys);

        prefs = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // prefs is reassigned before any read, so every value below, std and section included,
        // comes from LoginDetails.
        prefs =getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        prefs.getString("username", "");
        prefs.getString("studentID", "");
        // Used as the header title, where the day fragments show the day name.
        schoolName = prefs.getString("school_name", "");
        prefs.getString("transportID", "");
        prefs.getString("usertype", "");
        std = prefs.getString("std", "");
        section = prefs.getString("section", "");
        prefs.getString("adhar", "");
        urls = prefs.getString("urls", "");
        classesId = prefs.getString("classesID", "");
        sectionId = prefs.getString("sectionID", "");
        schoolYearId = prefs.getString("schoolyearID", "");



        schoolNameText.setText(schoolName);
        classText.setText(std);
        sectionText.setText(section);

        // The default LinearLayoutManager is vertical and not reversed.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Runs outside any try. An exception from getRetrofit, such as baseUrl rejecting urls,
        // propagates out of onCreateView.
        loadTimetable();
        return view;
    }




    private void loadTimetable() {
        MySchoolApi service = getRetrofit().create(MySchoolApi.class);
        // Keyed by classesID, sectionID, the exam name and the school year.
        Call<List<SchoolRecord>> call = service.getTimeTableTable(classesId, sectionId, examName, schoolYearId);
        call.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                // Skips UI work when the reply arrives after the fragment is detached and
                // getContext() may be null.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // A 2xx reply with no body, such as a 204, gets a toast instead of an adapter.
                    if (response.body() != null) {
                        items = response.body();
                        // Not wrapped in try, so an exception from the adapter escapes the
                        // callback.
                        adapter = new ExamTimetableAdapter(getContext(), items);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(getContext(),"No data Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(),"No Data Found",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable throwable) {
                if (!isAdded()) return;
                // String.valueOf turns a null message into the text null, because Log.d rejects a
                // null message.
                Log.d("logcat",String.valueOf(throwable.getMessage())) ;
                // A network or conversion failure shows the same text as a non-2xx status, so the
                // toast alone cannot tell them apart.
                Toast.makeText(getContext(),"No Data Found",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lazily creates Retrofit from urls with a Gson converter and returns the cached instance
     * after that. baseUrl throws IllegalArgumentException for an unparseable URL or one whose path
     * lacks a trailing slash.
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
