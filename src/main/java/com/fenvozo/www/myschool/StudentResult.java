/*
 * Shows a student's marks for one exam chosen from a spinner, as a list, a grouped bar chart, a
 * line chart and totals. onCreate reads the student, class, section and school-year ids and the
 * server base URL from the LoginDetails preferences, reads display details from UserDetails, and
 * then calls loadExams. That request fills the spinner. Each selection calls loadResult with the
 * exam id and the stored ids, and its response rebuilds the list and charts and recomputes the
 * totals. Both requests go through one Retrofit instance that getRetrofit builds lazily from
 * baseUrl, so baseUrl must be read before the first request.
 */
package com.fenvozo.www.myschool;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MarksAdapter;
import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StudentResult extends AppCompatActivity {

    Retrofit retrofit;
    /**
     * Created anew from the shared Retrofit instance for each request.
     */
    MySchoolApi examService;
    Spinner examSpinner;
    TextView standardView, sectionView, studentNameView, percentageView, maxTotalView, obtainedTotalView;
    RecyclerView resultList;
    MarksAdapter resultAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Running totals for the current exam; loadResult resets them before summing.
     */
    double maxSum = 0, obtainedSum = 0, scoreSum = 0, currentMarks = 0;
    String userName, maxTotalText, obtainedTotalText, percentageText;
    String standard, section, studentId, classId, sectionId, schoolYearId;
    ProgressDialog pDialog;

    ApiResponse examResponse;
    SharedPreferences prefs;
    String baseUrl;
    /**
     * Marks of the last loaded exam, shared by the list adapter and both charts.
     */
    List<SchoolRecord> subjectList;
    private BarChart barChart;
    LineChart lineChart;
    List<BarEntry> barStudentEntries, barSubjectEntries;
    List<Entry> lineStudentEntries, lineSubjectEntries;
    /**
     * Bar geometry for setupBarChart. Two bars of 0.3 with no gap, plus 0.4 between groups, make
     * each group exactly 1.0 wide.
     */
    float barWidth, barSpace, groupSpace;

    /**
     * Asks the server for one exam's marks and blocks the screen with a non-cancelable progress
     * dialog until the call answers or fails. Retrofit delivers both callbacks on the main thread,
     * so the views are changed directly there.
     */
    private void loadResult(final String examId, final String studentId, final String sectionId, final String classId, final String schoolYearId) {
        Log.d("tag_exam_datta01",classId+sectionId+studentId+examId+schoolYearId);
        examService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> call = examService.getStudentSelectedResult(classId, sectionId, studentId, examId, schoolYearId);

        pDialog = new ProgressDialog(StudentResult.this);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        // Called after show() so the custom layout replaces the one the dialog sets up when it is
        // first shown.
        pDialog.setContentView(R.layout.my_progress);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    Log.i("Tag", "First_Unit_Test" + new Gson().toJson(response.body()));

                    // Dismissed before any parsing, so an exception further down still leaves the
                    // screen usable.
                    pDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            examResponse = response.body();
                            subjectList = examResponse.getMarkList();
                            // totals belong to the selected exam only
                            maxSum = 0;
                            obtainedSum = 0;
                            scoreSum = 0;
                            // obtainedSum and scoreSum both add getMark, and maxSum adds
                            // getPercentage. Marks 40 and 45 against 50 and 70 give obtained 85
                            // and max 120. An empty value counts as 0 and decimals are kept.
                            for (int i = 0; i < subjectList.size(); i++) {
                                // Each successful record rebuilds the adapter and both charts from
                                // the whole list, adds to the totals and shows the running values.
                                // After the loop the views therefore hold the sums over successful
                                // records only. Other records only set the adapter and add
                                // nothing, and if no record is successful the total views keep
                                // their previous text.
                                if (subjectList.get(i).isSuccess()) {
                                    resultAdapter = new MarksAdapter(subjectList, getApplicationContext());
                                    resultList.setAdapter(resultAdapter);
                                    setupBarChart(subjectList);
                                    setupLineChart(subjectList);
                                    scoreSum += markValue(subjectList.get(i).getMark());
                                    maxSum = maxSum + markValue(subjectList.get(i).getPercentage());
                                    currentMarks = markValue(subjectList.get(i).getMark());
                                    obtainedSum = obtainedSum + currentMarks;
                                    maxTotalText = plain(maxSum);
                                    obtainedTotalText = plain(obtainedSum);
                                    // 85*100/120 shows as "70.83333333333333".
                                    percentageText = Double.toString((obtainedSum * 100.0) / maxSum);
                                    maxTotalView.setText(getString(R.string.total) + "-::" + maxTotalText);
                                    percentageView.setBackgroundResource(R.drawable.backgroundsqure);
                                    obtainedTotalView.setText(getString(R.string.total) + "-::" + obtainedTotalText);
                                    obtainedTotalView.setBackgroundResource(R.drawable.backgroundsqure);
                                    percentageView.setText(getString(R.string.percentage) + "-::" + percentageText);
                                    maxTotalView.setBackgroundResource(R.drawable.backgroundsqure);
                                } else {
                                    resultAdapter = new MarksAdapter(subjectList, getApplicationContext());
                                    resultList.setAdapter(resultAdapter);
                                }
                            }
                        } else {
                            // A successful call with no body only shows a toast; the list and
                            // totals keep their previous state.
                            Toast.makeText(getApplicationContext(), "No data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // HTTP error responses end up here.
                        Toast.makeText(getApplicationContext(), "NO DATA FOUND", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a network or conversion failure the dialog is closed and nothing else
                // changes, so the previous exam's results stay on screen.
                pDialog.dismiss();
            }
        });
    }

    /** A mark or maximum as sent: empty counts as 0, and decimals are kept. */
    private static double markValue(String mark) {
        // Surrounding spaces are trimmed, so " 42 " reads as 42. Text that is not a number throws
        // NumberFormatException, which in loadResult ends the loop through its catch.
        return mark == null || mark.trim().isEmpty() ? 0 : Double.parseDouble(mark.trim());
    }

    /** 85.0 shows as "85", 42.5 as "42.5". */
    private static String plain(double value) {
        // valueOf goes through Double.toString, so 0.1 stays 0.1. toPlainString prints 100.0 as
        // "100", where stripTrailingZeros followed by toString would print "1E+2".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Fills the spinner with one exam name per record and loads that exam's results whenever a
     * selection is made.
     */
    private void fillExamSpinner(final List<SchoolRecord> records) {
        try {
            List<String> exams = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                try {
                    exams.add(records.get(i).getExam());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ArrayAdapter<String> examAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_spinner_dropdown, exams);
            examAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
            examAdapter.notifyDataSetChanged();
            examSpinner.setAdapter(examAdapter);
            examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // The spinner position is used as the index into records. Android also reports
                    // the initial selection once the adapter is set, so the first exam loads
                    // without a tap.
                    loadResult(records.get(i).getExamID(), studentId, sectionId, classId, schoolYearId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a grouped bar chart that puts, for each subject index i, the maximum (grey) beside
     * the student's mark (green). The chart data and settings are rebuilt on every pass from the
     * entries gathered so far, so the last pass shows all of them.
     */
    private void setupBarChart(List<SchoolRecord> schoolRecords) {
        List<String> labelNames = new ArrayList<>();
        barStudentEntries = new ArrayList<>();
        barSubjectEntries = new ArrayList<>();

        for (int i = 0; i < schoolRecords.size(); i++) {
            try {
                barWidth = 0.3f;
                barSpace = 0f;
                groupSpace = 0.4f;

                barChart.setDescription(null);
                barChart.setPinchZoom(true);
                barChart.setScaleEnabled(false);
                barChart.setDrawBarShadow(false);
                barChart.setDrawGridBackground(false);

                labelNames.add(i, schoolRecords.get(i).getSubject());
                // Float.parseFloat throws on empty or non-numeric text; the catch below handles
                // only that record, and the loop goes on.
                barStudentEntries.add(new BarEntry(i, Float.parseFloat(schoolRecords.get(i).getMark())));
                barSubjectEntries.add(new BarEntry(i, Float.parseFloat(schoolRecords.get(i).getPercentage())));

                BarDataSet barDataSet1 = new BarDataSet(barSubjectEntries, "Subject Marks");
                barDataSet1.setColor(Color.LTGRAY);
                barDataSet1.setValueTextColor(Color.BLACK);
                BarDataSet barDataSet2 = new BarDataSet(barStudentEntries, "Student Mark");
                barDataSet2.setColor(Color.GREEN);
                barDataSet2.setValueTextColor(Color.BLUE);
                // Subject maxima come first, so in each group the grey bar sits to the left of the
                // green one.
                BarData data = new BarData(barDataSet1, barDataSet2);
                data.setValueFormatter(new LargeValueFormatter());

                barChart.setData(data);
                barChart.getBarData().setBarWidth(barWidth);
                barChart.getXAxis().setAxisMinimum(0f);
                // getGroupWidth returns 2 × (0.3 + 0) + 0.4 = 1.0, so this sets the axis end to
                // 1.0 until setAxisMaximum(6f) below replaces it.
                barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(groupSpace, barSpace) + 0f);
                // Grouping from x = 0 places group i over the x range from i to i+1.
                barChart.groupBars(0f, groupSpace, barSpace);

                // Tapping a bar does not highlight it.
                barChart.getData().setHighlightEnabled(false);
                barChart.invalidate();
                // The bars grow upward over 5 seconds each time this runs.
                barChart.animateY(5000);
                Legend l = barChart.getLegend();
                l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                // The legend is drawn inside the chart at the top right, 20 units down from the
                // top.
                l.setDrawInside(true);
                l.setYOffset(20f);
                l.setXOffset(0f);
                l.setYEntrySpace(0f);
                l.setTextSize(8f);

                XAxis xAxis = barChart.getXAxis();
                xAxis.setGranularity(1f);
                xAxis.setGranularityEnabled(true);
                xAxis.setCenterAxisLabels(true);
                xAxis.setDrawGridLines(false);
                // Fixes the axis end at 6, replacing the group-width maximum set above. With
                // groups 1.0 wide, this leaves room for six subjects.
                xAxis.setAxisMaximum(6f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // Axis values are turned into subject names by index into labelNames.
                xAxis.setValueFormatter(new IndexAxisValueFormatter(labelNames));

                barChart.getAxisRight().setEnabled(false);
                barChart.getXAxis().setTextColor(Color.BLUE);

                YAxis leftAxis = barChart.getAxisLeft();
                leftAxis.setValueFormatter(new LargeValueFormatter());
                leftAxis.setDrawGridLines(true);
                leftAxis.setSpaceTop(25f);
                // Starting at zero keeps bar heights proportional to the values, and 25 percent
                // headroom is left above the tallest bar.
                leftAxis.setAxisMinimum(0f);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the student's marks (red) and the maxima (green) as two lines over subject index,
     * rebuilt on each pass like the bar chart. A value that does not parse skips the rest of that
     * pass through the catch.
     */
    private void setupLineChart(List<SchoolRecord> schoolRecords) {
        lineStudentEntries = new ArrayList<>();
        lineSubjectEntries = new ArrayList<>();

        for (int i = 0; i < schoolRecords.size(); i++) {
            try {
                lineStudentEntries.add(new Entry(i, Float.parseFloat(schoolRecords.get(i).getMark())));
                lineSubjectEntries.add(new Entry(i, Float.parseFloat(schoolRecords.get(i).getPercentage())));

                LineDataSet lineDataSet1 = new LineDataSet(lineStudentEntries, "Student Marks");
                lineDataSet1.setColor(Color.RED);
                lineDataSet1.setDrawCircles(false);
                lineDataSet1.setLineWidth(3f);

                LineDataSet lineDataSet2 = new LineDataSet(lineSubjectEntries, "Subject Marks");
                lineDataSet2.setColor(Color.GREEN);
                lineDataSet2.setDrawCircles(false);
                lineDataSet2.setLineWidth(3f);

                LineData data = new LineData(lineDataSet1, lineDataSet2);
                lineChart.setData(data);
                lineChart.animateY(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the exam list. On failure or an empty body the spinner stays empty, so no result is
     * ever requested.
     */
    private void loadExams() {
        examService = getRetrofit().create(MySchoolApi.class);
        Call<ApiResponse> call = examService.getExamListOne();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Log.i("Tag", "Exams response " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    // Stored in examResponse, which loadResult later overwrites with the marks
                    // response.
                    examResponse = response.body();
                    if (response.body() != null)
                        fillExamSpinner(examResponse.getExamList());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_result);
        examSpinner = findViewById(R.id.tx_exam_type);
        standardView = findViewById(R.id.tx_stds_exam);
        sectionView = findViewById(R.id.tx_sec_exam);
        studentNameView = findViewById(R.id.tx_student_name_exam);
        resultList = findViewById(R.id.listviewresultmarks);
        percentageView = findViewById(R.id.txtotal1);
        maxTotalView = findViewById(R.id.txtotal2);
        obtainedTotalView = findViewById(R.id.txtotal3);
        barChart = findViewById(R.id.barChart);
        lineChart = findViewById(R.id.lineChart);

        // LoginDetails holds the ids and the base URL the requests need. They are read before
        // loadExams because getRetrofit uses baseUrl.
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userName = prefs.getString("username", "");
        studentId = prefs.getString("studentID", "");
        baseUrl = prefs.getString("urls", "");
        sectionId = prefs.getString("sectionID", "");
        classId = prefs.getString("classesID", "");
        schoolYearId = prefs.getString("schoolyearID", "");
        Log.d("Tag ", "str_studentID" + studentId + "str_classID" +
                "" + classId + "str_school_yearID" + schoolYearId);
        loadExams();
        // Display details come from a second file, UserDetails, and its username replaces the one
        // read above.
        prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userName = prefs.getString("username", "");
        prefs.getString("studentID", "");
        prefs.getString("school_name", "");
        prefs.getString("transportID", "");
        prefs.getString("usertype", "");
        standard = prefs.getString("std", "");
        section = prefs.getString("sec", "");
        prefs.getString("adhar", "");

        studentNameView.setText(userName);
        standardView.setText(standard);
        sectionView.setText(section);
        // The layout manager is set after loadExams starts. This works because the response is
        // posted to the main thread and so arrives only after onCreate returns.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);
        resultList.setHasFixedSize(true);
    }

    public Retrofit getRetrofit() {
        // Built once and then reused, so changing baseUrl later does not affect an existing
        // instance. Responses are parsed from JSON by Gson.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }

}
