/*
 * Builds an admin dashboard of five charts. loadGrowthData fetches per-year records and, when they
 * arrive, fills both the top pie chart and the growth bar chart. The line chart, the grouped
 * monthly bar chart and the lower pie chart are drawn from fixed values in the setup methods. The
 * Retrofit instance is built lazily from the base URL stored in "LoginDetails", which onCreate
 * reads before the request starts. Value taps on the top pie chart show the tapped entry in a
 * toast.
 */
package com.fenvozo.www.myschool;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.model.SchoolRecord;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class Admin2 extends AppCompatActivity implements OnChartValueSelectedListener {

    /**
     * pieChart and barChart receive server data; lineChart shows fixed sample points.
     */
    PieChart pieChart;BarChart barChart;LineChart lineChart;
  Retrofit retrofit;
    String baseUrl;
     MySchoolApi apiService;
    SharedPreferences prefs;
    /**
     * A separate view (id barChart) from barChart above (id barchart), filled only with the fixed
     * monthly pairs.
     */
    private BarChart monthlyBarChart;
    /**
     * Set in setupBarChart; with two data sets these values make each group exactly one x unit
     * wide.
     */
    float barWidth,groupStart,groupSpace;
    List<String> subjects;
    /**
     * Holds the line data set that setupLineChart creates or reuses.
     */
    LineDataSet lineDataSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin2);

        pieChart = (PieChart)findViewById(R.id.pai_chart);
        barChart = (BarChart)findViewById(R.id.barchart);
        lineChart = (LineChart)findViewById(R.id.linechart);
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        String key = prefs.getString("teacherID", "");
        baseUrl = prefs.getString("urls", "");
        String type = prefs.getString("username", "");

        // The request starts first, but its callback runs on the main thread only after onCreate
        // returns, so the pie settings below are already in place when data arrives.
        loadGrowthData();

        //pie chart
        pieChart.setOnChartValueSelectedListener(this);
        // Hole and transparent-ring radii are percentages of the pie radius: a 10% hole inside a
        // 30% ring. Only this chart has the selection listener set just above.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(30f);
        pieChart.setHoleRadius(10f);

        //line Chart
        setupLineChart();

        subjects = new ArrayList<>();
        subjects.add("Hindi");subjects.add("Marthi");subjects.add("English");
        subjects.add("Maths");subjects.add("Science");subjects.add("Soice");
        subjects.add("Evs");subjects.add("Dr");subjects.add("Bio");subjects.add("chem");

        //bar chart
        setupBarChart();

        //Dash Broad
        setupPieChart();

    }
    /**
     * Builds Retrofit once from baseUrl with the Gson converter and reuses it on later calls.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit =builder.build();
        }
        return retrofit;
    }

    private void setupBarChart() {

        // With two data sets, getGroupWidth(0.4, 0) = 2 × (0.3 + 0) + 0.4 = 1.0; groupStart is
        // passed as the bar space, so the two bars in a group touch.
        barWidth = 0.3f;
        groupStart  = 0f; groupSpace = 0.4f;

        monthlyBarChart = (BarChart) findViewById(R.id.barChart);
        monthlyBarChart.setDescription(null);
        monthlyBarChart.setPinchZoom(true);
        monthlyBarChart.setScaleEnabled(false);
        monthlyBarChart.setDrawBarShadow(false);
        monthlyBarChart.setDrawGridBackground(false);

        // Twelve labels, looked up by x index through IndexAxisValueFormatter; the names repeat
        // exactly as listed.
        final ArrayList<String> xAxisLabel =
                new ArrayList<String>();
        xAxisLabel.add("Jan");
        xAxisLabel.add("Feb");
        xAxisLabel.add("Mar");
        xAxisLabel.add("Apr");
        xAxisLabel.add("May");
        xAxisLabel.add("Jun");
        xAxisLabel.add("Jan");
        xAxisLabel.add("Feb");
        xAxisLabel.add("Mar");
        xAxisLabel.add("Apr");
        xAxisLabel.add("May");
        xAxisLabel.add("DEc");

        ArrayList<BarEntry> barEntriesA = new ArrayList<>();
        ArrayList<BarEntry> barEntriesB = new ArrayList<>();

        // fill the lists
        barEntriesA.add(new BarEntry(1f, 100));
        // The x values given here are replaced by groupBars, which repositions each pair; only the
        // order and the y values matter.
        barEntriesB.add(new BarEntry(1f, 200));
        barEntriesA.add(new BarEntry(2f, 300));
        barEntriesB.add(new BarEntry(2f, 400));
        barEntriesA.add(new BarEntry(3f, 500));
        barEntriesB.add(new BarEntry(3f, 600));
        barEntriesA.add(new BarEntry(4f, 700));
        barEntriesB.add(new BarEntry(4f, 800));
        barEntriesA.add(new BarEntry(5f, 900));
        barEntriesB.add(new BarEntry(5f, 1000));
        barEntriesA.add(new BarEntry(6f, 1100));
        barEntriesB.add(new BarEntry(6f, 1200));
        barEntriesA.add(new BarEntry(7f, 1100));
        barEntriesB.add(new BarEntry(7f, 200));


        // create 2 datasets
        BarDataSet barDataSetA = new BarDataSet(barEntriesA, "A");
        barDataSetA.setColor(Color.RED);
        BarDataSet barDataSetB = new BarDataSet(barEntriesB, "B");
        barDataSetB.setColor(Color.GREEN);

        BarData data = new BarData(barDataSetA, barDataSetB);
        // LargeValueFormatter shortens bar values with a magnitude suffix, for example 1000
        // becomes 1k.
        data.setValueFormatter(new LargeValueFormatter());
        monthlyBarChart.setData(data);
        monthlyBarChart.getBarData().setBarWidth(barWidth);
        monthlyBarChart.getXAxis().setAxisMinimum(0);

        // The axis maximum becomes 1.0 × 12 = 12 here, but setAxisMaximum(6f) further down
        // replaces it.
        monthlyBarChart.getXAxis().setAxisMaximum(monthlyBarChart.getBarData().getGroupWidth(groupSpace, groupStart) * 12 + 0f);
        // groupBars from x = 0: group 0 adds half the group space (0.2), centres its bars at 0.35
        // and 0.65, and ends at 1.0. The seven pairs therefore span 0 to 7.
        monthlyBarChart.groupBars(0, groupSpace, groupStart);
        monthlyBarChart.getData().setHighlightEnabled(false);

        // Forces a redraw with the grouped positions.
        monthlyBarChart.invalidate();

        Legend legend = monthlyBarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // The legend is drawn inside the plot area at the top right, 20 units below the top edge.
        legend.setDrawInside(true);
        legend.setYOffset(20f);
        legend.setXOffset(0f);
        legend.setYEntrySpace(0f);
        legend.setTextSize(8f);

        XAxis xAxis = monthlyBarChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        // Centred labels sit under the middle of each one-unit group rather than at its start.
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);
        // Replaces the maximum of 12 set above, so only the first six groups, from x = 0 to 6,
        // fall inside the axis.
        xAxis.setAxisMaximum(6f);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisLabel));

        YAxis rightAxis = monthlyBarChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = monthlyBarChart.getAxisLeft();
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(true);
        // Leaves 35 percent of the axis range as headroom above the tallest bar.
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0);
    }

    /**
     * setUsePercentValues shows each slice as its share of the 80000 total: January's 2000 becomes
     * 2.5% and December's 12000 becomes 15%. PercentFormatter adds the sign.
     */
    private void setupPieChart() {
        PieChart chart = (PieChart) findViewById(R.id.pieChart);
        chart.setUsePercentValues(true);

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // The third PieEntry argument is stored as the entry's attached data object, not used as a
        // position.
        entries.add(new PieEntry( 2000f,"January", 0));
        entries.add(new PieEntry( 3000f,"February", 1));
        entries.add(new PieEntry( 4000f,"March", 2));
        entries.add(new PieEntry( 5000f,"April", 3));
        entries.add(new PieEntry( 6000f,"May", 4));
        entries.add(new PieEntry( 7000f,"June", 5));
        entries.add(new PieEntry( 8000f,"July", 6));
        entries.add(new PieEntry( 9000f,"August", 7));
        entries.add(new PieEntry( 1000f,"September", 8));
        entries.add(new PieEntry( 11000f,"October", 9));
        entries.add(new PieEntry( 12000f,"November", 10));
        entries.add(new PieEntry( 12000f,"December", 11));

        PieDataSet dataSet = new PieDataSet(entries, getString(
                R.string.school_name));

        PieData data = new PieData(dataSet);
        // In Percentage
        data.setValueFormatter(new PercentFormatter());
        chart.setData(data);

        Description d = new Description();
        d.setText(getString(R.string.library));
        chart.setDescription(d);
        chart.setDrawHoleEnabled(true);
        // Both radii are 58% of the pie, so the transparent ring adds no visible width beyond the
        // hole.
        chart.setTransparentCircleRadius(58f);
        chart.setHoleRadius(58f);

        // Slices take the template colours in order, cycling when there are more slices than
        // colours.
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.DKGRAY);

    }

    /**
     * Each record becomes one pie slice and one bar. The slice takes growth rate as its value,
     * school year as its label and the getStudentMenu result as attached data. The bar takes year
     * on x and growth rate on y.
     */
    private void loadGrowthData() {
       apiService = getRetrofit().create(MySchoolApi.class);

        apiService.getPieChart().enqueue(new Callback<List<SchoolRecord>>() {

            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {
                if (response.isSuccessful()){
                    Log.i("Tag", "Request pie data "+ new Gson().toJson(response.body()));
                        // A successful response with no body shows "No data"; an HTTP error shows
                        // "Responsce Data".
                        if(null != response.body()){
                            List<PieEntry> pieEntries = new ArrayList<PieEntry>();
                            for(SchoolRecord g: response.body()){
                                // getGrowthRate() is unwrapped with floatValue(), so a record with
                                // a null rate throws inside this callback.
                                pieEntries.add(new PieEntry(g.getGrowthRate().floatValue(),g.getSchoolYear(), g.getStudentMenu()));
                            }
                            pieChart.animateXY(2000,2000);
                            PieDataSet pieDataSet = new PieDataSet(pieEntries, "Growth Par year");
                            pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

                            PieData pieData = new PieData(pieDataSet);
                            // Slice spacing is set twice; the later 5f is the value that applies.
                            pieDataSet.setSliceSpace(2f);
                            pieDataSet.setValueTextSize(12f);
                            pieDataSet.setSliceSpace(5f);
                            pieChart.setData(pieData);

                            // One Description object is set on the pie here and reused for the bar
                            // chart below, so both charts show the same text.
                            Description d = new Description();
                            d.setText("Growth Par year");
                            pieChart.setDescription(d);
                            pieChart.invalidate();

                            //Bar Chart
                            List<BarEntry> barEntries = new ArrayList<BarEntry>();
                            for(SchoolRecord growthRate: response.body()){
                                barEntries.add(new BarEntry(growthRate.getYear(), growthRate.getGrowthRate().floatValue()));
                            }

                            barChart.animateXY(2000,2000);
                            BarDataSet barDataSet = new BarDataSet(barEntries, "Growth Par year");
                            barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                            BarData barData = new BarData(barDataSet);
                            // Bar width is measured in x units, so each bar spans two units
                            // centred on its year value.
                            barData.setBarWidth(2f);
                            barChart.setData(barData);

                            d.setText("Growth Par year");
                            barChart.setDescription(d);
                            // The centre text is set after the pie already has data, on the shared
                            // pie view.
                            pieChart.setCenterText("data");
                            barChart.invalidate();

                }else{
                    Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_SHORT).show();
                }
                }else{
                    Toast.makeText(getApplicationContext(), "Responsce Data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {

            }
        });
    }

    /**
     * Loads three fixed points, (1,50), (2,100) and (3,150). On a fresh chart getData() is null,
     * so the first block creates and attaches a dashed dark-grey data set. The second check then
     * finds that set and resets it to the same points.
     */
    private void setupLineChart() {
        lineChart.setTouchEnabled(true);
        lineChart.setPinchZoom(true);
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        yVals.add(new Entry(1, 50));
        yVals.add(new Entry(2, 100));
        yVals.add(new Entry(3, 150));

        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // Reuse branch: data set 0 gets the new values, and both the data and the chart are
            // told to recompute their bounds.
            lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(yVals);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            lineDataSet = new LineDataSet(yVals, "Sample Data");

            lineDataSet.setDrawIcons(false);
            // Dashes of 10 px with 5 px gaps and phase 0; the highlight line uses the same
            // pattern.
            lineDataSet.enableDashedLine(10f, 5f, 0);
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0);

            lineDataSet.setColor(Color.DKGRAY);
            lineDataSet.setCircleColor(Color.DKGRAY);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);

            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            lineDataSet.setFormSize(15f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(lineDataSet);

            LineData data = new LineData(dataSets);

            lineChart.setData(data);
        }
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // The first block has attached data by now, so this branch reuses data set 0 and
            // notifies the chart again.
            lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(yVals);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            lineDataSet = new LineDataSet(yVals, "Sample Data");

            lineDataSet.setDrawIcons(false);
            lineDataSet.enableDashedLine(10f, 5f, 0);
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0);

            lineDataSet.setColor(Color.DKGRAY);
            lineDataSet.setCircleColor(Color.DKGRAY);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);

            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            lineDataSet.setFormSize(15f);

            // set the filled area
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(this, R.color.blue3);
                lineDataSet.setFillDrawable(drawable);
            } else {
                lineDataSet.setFillColor(Color.DKGRAY);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(lineDataSet);

            LineData data = new LineData(dataSets);

            lineChart.setData(data);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry is ignored; otherwise the entry's toString() text is shown as a toast.
        if (e == null)
            return;
        Toast.makeText(getApplicationContext(), "" +e.toString(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing the selection does nothing.
     */
    @Override
    public void onNothingSelected() {

    }


}
