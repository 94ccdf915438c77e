/*
 * Binds a list of monthly attendance records to RecyclerView rows, each showing a day grid, a
 * month heading and a bar chart. onCreateViewHolder inflates one row layout, and the DayViewHolder
 * constructor looks up its views and loads the animations into adapter fields. onBindViewHolder
 * then reads the record's 31 day values twice. First it counts them into the shared float fields
 * and builds the chart inside a try block. Then, only for a successful record, it writes each
 * value into its cell, colours the cell from the text it just wrote, and formats the month.
 * Holders must be constructed before any bind, because the blink animation that bind applies is
 * loaded by the holder constructor.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.www.myschool.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.model.SchoolRecord;

/**
 * Shows one SchoolRecord per row: a grid of up to 31 day cells filled from getA1–getA31, a
 * month heading, and a horizontal bar chart of present, absent and total days. The adapter keeps
 * the list reference it is given, so any change to that list must be followed by the matching
 * notify call.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.DayViewHolder> {

    /**
     * Backing list kept by reference from the constructor; getItemCount and onBindViewHolder read
     * it directly, so a position passed to bind must still be in range of this list.
     */
    List<SchoolRecord> records;
    /**
     * Used only by the DayViewHolder constructor to load animation resources, so it must be
     * non-null before the first holder is created.
     */
    Context context;
    /**
     * Written by each holder's constructor from that holder's layout, so after several holders
     * exist these point at the cards of the one built last.
     */
    CardView cardView1, cardView2, cardView3, cardView4, cardView5;
    /**
     * Loaded in the holder constructor; onBindViewHolder reads blinkAnimation for absent days, so
     * it applies whichever instance the latest constructor loaded.
     */
    Animation rightAnimation,leftAnimation,blinkAnimation;
    /**
     * presentCount and absentCount are reset at the start of each bind and then counted from that
     * record's days alone.
     */
    float presentCount,absentCount, groupSpace,barSpace,barWidth,totalDays;
    /**
     * Stores both arguments without copying or checking them; a null list would fail at the first
     * getItemCount call.
     */
    public AttendanceAdapter(Context context,List<SchoolRecord> records) {

        super();
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // Row count is exactly the list size; an empty list shows no rows and never calls
        // onBindViewHolder.
        return records.size();
    }
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item that moves to a new index also gets a new id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, and RecyclerView pools holders
        // by type, so a holder built for one position is never rebound to another;
        // onCreateViewHolder ignores this value and inflates the same layout for every type.
        return position;
    }
    /**
     * Counts the record's day values and builds its chart, then fills the day grid and month text
     * only when the record reports success. Chart setup runs inside a try, so a failure there is
     * printed and the day grid is still filled below.
     */
    @Override
    public void onBindViewHolder(DayViewHolder holder,int position)
    {
        // Held in a final local for the day grid and month section further down, which read it
        // once instead of indexing the list again.
        final SchoolRecord record = records.get(position);
        // Exactly 31 entries in day order, index 0 holding day 1. Values may repeat and may be any
        // string the record returns, including blanks.
        ArrayList<String> dayMarks = new ArrayList<String>();

        dayMarks.add(records.get(position).getA1());
        dayMarks.add(records.get(position).getA2());
        dayMarks.add(records.get(position).getA3());
        dayMarks.add(records.get(position).getA4());
        dayMarks.add(records.get(position).getA5());
        dayMarks.add(records.get(position).getA6());
        dayMarks.add(records.get(position).getA7());
        dayMarks.add(records.get(position).getA8());
        dayMarks.add(records.get(position).getA9());
        dayMarks.add(records.get(position).getA10());
        dayMarks.add(records.get(position).getA11());
        dayMarks.add(records.get(position).getA12());
        dayMarks.add(records.get(position).getA13());
        dayMarks.add(records.get(position).getA14());
        dayMarks.add(records.get(position).getA15());
        dayMarks.add(records.get(position).getA16());
        dayMarks.add(records.get(position).getA17());
        dayMarks.add(records.get(position).getA18());
        dayMarks.add(records.get(position).getA19());
        dayMarks.add(records.get(position).getA20());
        dayMarks.add(records.get(position).getA21());
        dayMarks.add(records.get(position).getA22());
        dayMarks.add(records.get(position).getA23());
        dayMarks.add(records.get(position).getA24());
        dayMarks.add(records.get(position).getA25());
        dayMarks.add(records.get(position).getA26());
        dayMarks.add(records.get(position).getA27());
        dayMarks.add(records.get(position).getA28());
        dayMarks.add(records.get(position).getA29());
        dayMarks.add(records.get(position).getA30());
        dayMarks.add(records.get(position).getA31());

        // Any exception from counting or chart configuration, such as a null day value reaching
        // equalsIgnoreCase, jumps to the catch below and leaves the chart as it was last
        // configured.
        try {
            // Deduplicating lets the loop visit each distinct string once while
            // Collections.frequency counts its repeats in the full list. HashSet gives no order,
            // so nothing inside the loop may depend on which value comes first.
            HashSet<String> uniqueValues = new HashSet<String> (dayMarks);
            // Must be reset here because these are adapter fields shared by every row; without it
            // one row's counts would carry over into the next bind.
            presentCount = 0; absentCount = 0;
            // Everything from here to the end of the loop body, chart setup included, runs once
            // per distinct value, and only the state after the last pass is drawn. By then all 31
            // entries have been counted.
            for(String element : uniqueValues){

                String val =  String.valueOf(Collections.frequency(dayMarks, element));

                // Collections.frequency matches with equals, so this counts entries identical to
                // this element. The case-insensitive test then decides which of the two counters
                // receives that count.
                if(element.equalsIgnoreCase("P")){
                    presentCount =(Float.parseFloat(String.valueOf(Collections.frequency(dayMarks, element))));
                }else
                {
                    // Every value other than "P" lands here and is added to absentCount, so 6 "A"
                    // and 3 blank days give 9 whatever order the HashSet yields them in.
                    absentCount+=(Float.parseFloat(String.valueOf(Collections.frequency(dayMarks, element))));
                }
                        // Bar geometry is reassigned on every pass and kept in adapter fields; the
                        // same three values are used for every row.
                        barWidth = 0.70f;
                       groupSpace = 0.5f;
                       barSpace = 0.7f;

                    // Partial while the loop runs. After the last distinct value it equals the sum
                    // of all frequencies, which is 31 because dayMarks always holds 31 entries, so
                    // 24 "P" and 7 other entries give 24 + 7 = 31.
                    totalDays =absentCount+presentCount;
    // A null description hides the chart's default description text. Scaling is switched off, and
    // the shadow and grid background are not drawn.
    holder.barChart.setDescription(null);
    holder.barChart.setPinchZoom(true);
    holder.barChart.setScaleEnabled(false);
    holder.barChart.setDrawBarShadow(false);
    holder.barChart.setDrawGridBackground(false);

    // Three axis labels indexed 0, 1 and 2. With 24 present and 7 other entries they read "Present
    // % " followed by about 77.4, "Absent % " followed by about 22.6, and "Number Of Day 31.0",
    // since String.valueOf of a float prints a trailing ".0".
    final ArrayList<String> xVals = new ArrayList<>();
                  xVals.add("Present % "+String.valueOf(presentCount* 100/totalDays));
                  xVals.add("Absent % "+String.valueOf(absentCount*100/totalDays));
                  xVals.add("Number Of Day "+ String.valueOf(totalDays));
        // One list per data set so that each category becomes its own coloured bar and its own
        // legend entry.
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        ArrayList<BarEntry> entries2 = new ArrayList<>();
        ArrayList<BarEntry> entries3 = new ArrayList<>();



                              // Every entry is placed at x = 1 and carries the count as its bar
                              // length. groupBars below moves the three bars to sit side by side.
                              entries1.add(new BarEntry(1, presentCount));

                              entries2.add(new BarEntry(1, absentCount));

                              entries3.add(new BarEntry(1, totalDays));



                // Label strings become the legend text; green, red and blue tell present, absent
                // and total apart.
                BarDataSet set1, set2, set3;
                set1 = new BarDataSet(entries1, "Present");
                set1.setColor(Color.GREEN);
                set2 = new BarDataSet(entries2, "Absent");
                set2.setColor(Color.RED);
                set3 = new BarDataSet(entries3, "No of Day");
                set3.setColor(Color.BLUE);
        // Order of the sets fixes the order of the bars inside the group: present, then absent,
        // then total.
        BarData barData = new BarData(set1, set2,set3);
                   // LargeValueFormatter shortens the numbers printed on the bars, so small day
                   // counts like these show as plain numbers.
                   barData.setValueFormatter(new LargeValueFormatter());
                   holder.barChart.setData(barData);

                    // specify the width each bar should have
    holder.barChart.getBarData().setBarWidth(barWidth);

    // restrict the x-axis range
    holder.barChart.getXAxis().setAxisMinimum(0);

    // Sets the axis end to the width of one bar group. The setAxisMaximum(6f) call further down
    // replaces this value before the chart is drawn.
    holder.barChart.getXAxis().setAxisMaximum(0 + holder.barChart.getBarData().getGroupWidth(barSpace, groupSpace) );
    // groupBars needs the bar width to be set already and rewrites each entry's x so the three
    // bars form a single group starting at x = 0.
    holder.barChart.groupBars(0, barSpace, groupSpace);

                  // Taps on a bar do not highlight it.
                  holder.barChart.getData().setHighlightEnabled(false);
    // invalidate only schedules a redraw, so the legend and axis settings made after it in this
    // same pass still appear in the drawn frame.
    holder.barChart.invalidate();

    // Legend Customization
    Legend legend = holder.barChart.getLegend();
                  // The legend is drawn inside the chart area in the top-right corner, listed
                  // vertically in small text with no extra gap between entries.
                  legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                  legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                  legend.setOrientation(Legend.LegendOrientation.VERTICAL);
                     legend.setDrawInside(true);
                    legend.setYOffset(20f);
                  legend.setXOffset(0f);
                  legend.setYEntrySpace(0f);
                  legend.setTextSize(8f);
                    // Hz Bar X axis  Label Data
    XAxis xAxis = holder.barChart.getXAxis();
        // Granularity 1 keeps x labels at whole-number steps, so IndexAxisValueFormatter lands on
        // list indexes 0, 1 and 2 and never on fractions.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        // Centred labels sit in the middle of each interval rather than on the tick itself, which
        // lines them up with grouped bars.
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);
        // Final x-axis maximum of 6, which overrides the group width set above.
        xAxis.setAxisMaximum(6f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels the x axis from xVals by index; an index outside 0 to 2 gets an empty label.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));
    // Hiding Right Y axis
    YAxis rightAxis = holder.barChart.getAxisRight();
        // Only the left value axis is kept, so each bar has a single scale.
        rightAxis.setEnabled(false);
    // Hz Bar Y axis Label Data
    YAxis yAxis = holder.barChart.getAxisLeft();
        // Grid lines from the left axis give a reference for bar lengths. The axis uses the same
        // short-number formatter as the bar values.
        yAxis.setValueFormatter(new LargeValueFormatter());
        yAxis.setDrawGridLines(true);
        // Reserves 35 percent of the axis range above the longest bar, which leaves room for the
        // value label printed at its end.
        yAxis.setSpaceTop(35f);
        // Fixing the minimum at zero starts every bar at zero, so lengths stay proportional to the
        // day counts.
        yAxis.setAxisMinimum(0f);





            }



        } catch (Exception e) {
            // The exception is printed and then swallowed; binding carries on to the day grid and
            // month text.
            e.printStackTrace();
        }



        // A failed record gets only its message in the month field, and its day cells are not
        // written. The chart above has already been built for it either way.
        if(record.isSuccess()){
            // These texts must be set before the colouring checks below, because those checks read
            // the value back from each TextView instead of from the record.
            holder.day1Text.setText(record.getA1());
            holder.day2Text.setText(record.getA2());
            holder.day3Text.setText(record.getA3());
            holder.day4Text.setText(record.getA4());
            holder.day5Text.setText(record.getA5());
            holder.day6Text.setText(record.getA6());
            holder.day7Text.setText(record.getA7());
            holder.day8Text.setText(record.getA8());
            holder.day9Text.setText(record.getA9());
            holder.day10Text.setText(record.getA10());
            holder.day11Text.setText(record.getA11());
            holder.day12Text.setText(record.getA12());
            holder.day13Text.setText(record.getA13());
            holder.day14Text.setText(record.getA14());
            holder.day15Text.setText(record.getA15());
            holder.day16Text.setText(record.getA16());
            holder.day17Text.setText(record.getA17());
            holder.day18Text.setText(record.getA18());
            holder.day19Text.setText(record.getA19());
            holder.day20Text.setText(record.getA20());
            holder.day21Text.setText(record.getA21());
            holder.day22Text.setText(record.getA22());
            holder.day23Text.setText(record.getA23());
            holder.day24Text.setText(record.getA24());
            holder.day25Text.setText(record.getA25());
            holder.day26Text.setText(record.getA26());
            holder.day27Text.setText(record.getA27());
            holder.day28Text.setText(record.getA28());
            holder.day29Text.setText(record.getA29());
            holder.day30Text.setText(record.getA30());
            holder.day31Text.setText(record.getA31());

            // Needs a month-year string of at least seven characters with a two-digit month first.
            // For "03-2021" the month is "03" and the year "2021", and the character between them
            // is skipped. A shorter string throws here, outside the try block.
            String month = record.getMonthYear().substring(0, 2);
            String year = record.getMonthYear().substring(3, 7);

            // Matches the two-digit month text to a name followed by the year, so "03" with "2021"
            // shows "March   2021".
            if (month.equalsIgnoreCase("01")) {
                holder.monthText.setText("january   " + year);
            } else if (month.equalsIgnoreCase("02")) {
                holder.monthText.setText("February   " + year);
            } else if (month.equalsIgnoreCase("03")) {
                holder.monthText.setText("March   " + year);
            } else if (month.equalsIgnoreCase("04")) {
                holder.monthText.setText("April   " + year);
            } else if (month.equalsIgnoreCase("05")) {
                holder.monthText.setText("May   " + year);
            } else if (month.equalsIgnoreCase("06")) {
                holder.monthText.setText("June   " + year);
            } else if (month.equalsIgnoreCase("07")) {
                holder.monthText.setText("July   " + year);
            } else if (month.equalsIgnoreCase("08")) {
                holder.monthText.setText("August   " + year);
            } else if (month.equalsIgnoreCase("09")) {
                holder.monthText.setText("September   " + year);
            } else if (month.equalsIgnoreCase("10")) {
                holder.monthText.setText("October   " + year);
            } else if (month.equalsIgnoreCase("11")) {
                holder.monthText.setText("November   " + year);
            } else if (month.equalsIgnoreCase("12")) {
                holder.monthText.setText("December   " + year);
            } else {
                // Any month text outside 01 to 12, such as "13" or "3-", shows this fixed message
                // instead of a name, and the year is dropped.
                holder.monthText.setText("No Month Found");
            }
            // colour each day cell: A is absent, P is present

            if (holder.day1Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day1Text.setBackgroundResource(R.drawable.red);
                holder.day1Text.setTextColor(Color.YELLOW);
                holder.day1Text.setAnimation(blinkAnimation);
            }else if (holder.day1Text.getText().toString().equalsIgnoreCase("P")){
                holder.day1Text.setBackgroundResource(R.drawable.green);
                holder.day1Text.setTextColor(Color.BLUE);
            }
            else {
                // No background is set for other values, so the cell keeps whatever background its
                // layout gives it.
                holder.day1Text.setTextColor(Color.YELLOW);

            }
            // This pattern repeats for every day up to 31, each block reading only its own cell's
            // text.
            if (holder.day2Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day2Text.setBackgroundResource(R.drawable.red);
                holder.day2Text.setTextColor(Color.YELLOW);
                holder.day2Text.setAnimation(blinkAnimation);
            }
            else if (holder.day2Text.getText().toString().equalsIgnoreCase("P")){
                holder.day2Text.setBackgroundResource(R.drawable.green);
                holder.day2Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day2Text.setTextColor(Color.YELLOW);

            }
            if (holder.day3Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day3Text.setBackgroundResource(R.drawable.red);
                holder.day3Text.setTextColor(Color.YELLOW);
                holder.day3Text.setAnimation(blinkAnimation);
            }
            else if (holder.day3Text.getText().toString().equalsIgnoreCase("P")){
                holder.day3Text.setBackgroundResource(R.drawable.green);
                holder.day3Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day3Text.setTextColor(Color.YELLOW);

            }
            if (holder.day4Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day4Text.setBackgroundResource(R.drawable.red);
                holder.day4Text.setTextColor(Color.YELLOW);
                holder.day4Text.setAnimation(blinkAnimation);
            }
            else if (holder.day4Text.getText().toString().equalsIgnoreCase("P")){
                holder.day4Text.setBackgroundResource(R.drawable.green);
                holder.day4Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day4Text.setTextColor(Color.YELLOW);
            }
            if (holder.day5Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day5Text.setBackgroundResource(R.drawable.red);
                holder.day5Text.setTextColor(Color.YELLOW);
                holder.day5Text.setAnimation(blinkAnimation);
            }else if (holder.day5Text.getText().toString().equalsIgnoreCase("P")){
                holder.day5Text.setBackgroundResource(R.drawable.green);
                holder.day5Text.setTextColor(Color.BLUE);
            } else
            {
                holder.day5Text.setTextColor(Color.YELLOW);

            }
            if (holder.day6Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day6Text.setBackgroundResource(R.drawable.red);
                holder.day6Text.setTextColor(Color.YELLOW);
                holder.day6Text.setAnimation(blinkAnimation);
            }else if (holder.day6Text.getText().toString().equalsIgnoreCase("P")){
                holder.day6Text.setBackgroundResource(R.drawable.green);
                holder.day6Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day6Text.setTextColor(Color.YELLOW);
            }
            if (holder.day7Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day7Text.setBackgroundResource(R.drawable.red);
                holder.day7Text.setTextColor(Color.YELLOW);
                holder.day7Text.setAnimation(blinkAnimation);
            }
            else if (holder.day7Text.getText().toString().equalsIgnoreCase("P")){
                holder.day7Text.setBackgroundResource(R.drawable.green);
                holder.day7Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day7Text.setTextColor(Color.YELLOW);
            }
            if (holder.day8Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day8Text.setBackgroundResource(R.drawable.red);
                holder.day8Text.setTextColor(Color.YELLOW);
                holder.day8Text.setAnimation(blinkAnimation);
            }
            else if (holder.day8Text.getText().toString().equalsIgnoreCase("P")){
                holder.day8Text.setBackgroundResource(R.drawable.green);
                holder.day8Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day8Text.setTextColor(Color.YELLOW);
            }
            if (holder.day9Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day9Text.setBackgroundResource(R.drawable.red);
                holder.day9Text.setTextColor(Color.YELLOW);
                holder.day9Text.setAnimation(blinkAnimation);
            }
            else if (holder.day9Text.getText().toString().equalsIgnoreCase("P")){
                holder.day9Text.setBackgroundResource(R.drawable.green);
                holder.day9Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day9Text.setTextColor(Color.YELLOW);
            }
            if (holder.day10Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day10Text.setBackgroundResource(R.drawable.red);
                holder.day10Text.setTextColor(Color.YELLOW);
                holder.day10Text.setAnimation(blinkAnimation);
            }
            else if (holder.day10Text.getText().toString().equalsIgnoreCase("P")){
                holder.day10Text.setBackgroundResource(R.drawable.green);
                holder.day10Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day10Text.setTextColor(Color.YELLOW);
            }
            if (holder.day11Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day11Text.setBackgroundResource(R.drawable.red);
                holder.day11Text.setTextColor(Color.YELLOW);
                holder.day11Text.setAnimation(blinkAnimation);
            }
            else if (holder.day11Text.getText().toString().equalsIgnoreCase("P")){
                holder.day11Text.setBackgroundResource(R.drawable.green);
                holder.day11Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day11Text.setTextColor(Color.YELLOW);
            }
            if (holder.day12Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day12Text.setBackgroundResource(R.drawable.red);
                holder.day12Text.setTextColor(Color.YELLOW);
                holder.day12Text.setAnimation(blinkAnimation);
            }
            else if (holder.day12Text.getText().toString().equalsIgnoreCase("P")){
                holder.day12Text.setBackgroundResource(R.drawable.green);
                holder.day12Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day12Text.setTextColor(Color.YELLOW);
            }
            if (holder.day13Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day13Text.setBackgroundResource(R.drawable.red);
                holder.day13Text.setTextColor(Color.YELLOW);
                holder.day13Text.setAnimation(blinkAnimation);
            }
            else if (holder.day13Text.getText().toString().equalsIgnoreCase("P")){
                holder.day13Text.setBackgroundResource(R.drawable.green);
                holder.day13Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day13Text.setTextColor(Color.YELLOW);
            }
            if (holder.day14Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day14Text.setBackgroundResource(R.drawable.red);
                holder.day14Text.setTextColor(Color.YELLOW);
                holder.day14Text.setAnimation(blinkAnimation);
            }
            else if (holder.day14Text.getText().toString().equalsIgnoreCase("P")){
                holder.day14Text.setBackgroundResource(R.drawable.green);
                holder.day14Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day14Text.setTextColor(Color.YELLOW);
            }
            if (holder.day15Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day15Text.setBackgroundResource(R.drawable.red);
                holder.day15Text.setTextColor(Color.YELLOW);
                holder.day15Text.setAnimation(blinkAnimation);
            }
            else if (holder.day15Text.getText().toString().equalsIgnoreCase("P")){
                holder.day15Text.setBackgroundResource(R.drawable.green);
                holder.day15Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day15Text.setTextColor(Color.YELLOW);
            }
            if (holder.day16Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day16Text.setBackgroundResource(R.drawable.red);
                holder.day16Text.setTextColor(Color.YELLOW);
                holder.day16Text.setAnimation(blinkAnimation);
            }
            else if (holder.day16Text.getText().toString().equalsIgnoreCase("P")){
                holder.day16Text.setBackgroundResource(R.drawable.green);
                holder.day16Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day16Text.setTextColor(Color.YELLOW);
            }
            if (holder.day17Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day17Text.setBackgroundResource(R.drawable.red);
                holder.day17Text.setTextColor(Color.YELLOW);
                holder.day17Text.setAnimation(blinkAnimation);
            }
            else if (holder.day17Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day17Text.setBackgroundResource(R.drawable.green);
                holder.day17Text.setTextColor(Color.BLUE);
            }
            else{
                holder.day17Text.setTextColor(Color.YELLOW);
            }
            if (holder.day18Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day18Text.setBackgroundResource(R.drawable.red);
                holder.day18Text.setTextColor(Color.YELLOW);
                holder.day18Text.setAnimation(blinkAnimation);
            }
            else if (holder.day18Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day18Text.setBackgroundResource(R.drawable.green);
                holder.day18Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day18Text.setTextColor(Color.YELLOW);
            }
            if (holder.day19Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day19Text.setBackgroundResource(R.drawable.red);
                holder.day19Text.setTextColor(Color.YELLOW);
                holder.day19Text.setAnimation(blinkAnimation);
            }
            else if (holder.day19Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day19Text.setBackgroundResource(R.drawable.green);
                holder.day19Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day19Text.setTextColor(Color.YELLOW);
            }
            if (holder.day20Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day20Text.setBackgroundResource(R.drawable.red);
                holder.day20Text.setTextColor(Color.YELLOW);
                holder.day20Text.setAnimation(blinkAnimation);
            }
            else if (holder.day20Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day20Text.setBackgroundResource(R.drawable.green);
                holder.day20Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day20Text.setTextColor(Color.YELLOW);
            }
            if (holder.day21Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day21Text.setBackgroundResource(R.drawable.red);
                holder.day21Text.setTextColor(Color.YELLOW);
                holder.day21Text.setAnimation(blinkAnimation);
            }
            else if (holder.day21Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day21Text.setBackgroundResource(R.drawable.green);
                holder.day21Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day21Text.setTextColor(Color.YELLOW);
            }
            if (holder.day22Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day22Text.setBackgroundResource(R.drawable.red);
                holder.day22Text.setTextColor(Color.YELLOW);
                holder.day22Text.setAnimation(blinkAnimation);
            }
            else if (holder.day22Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day22Text.setBackgroundResource(R.drawable.green);
                holder.day22Text.setTextColor(Color.BLUE);
            }
            else{
                holder.day22Text.setTextColor(Color.YELLOW);
            }
            if (holder.day23Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day23Text.setBackgroundResource(R.drawable.red);
                holder.day23Text.setTextColor(Color.YELLOW);
                holder.day23Text.setAnimation(blinkAnimation);
            }
            else if (holder.day23Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day23Text.setBackgroundResource(R.drawable.green);
                holder.day23Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day23Text.setTextColor(Color.YELLOW);
            }
            if (holder.day24Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day24Text.setBackgroundResource(R.drawable.red);
                holder.day24Text.setTextColor(Color.YELLOW);
                holder.day24Text.setAnimation(blinkAnimation);
            }
            else if (holder.day24Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day24Text.setBackgroundResource(R.drawable.green);
                holder.day24Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day24Text.setTextColor(Color.YELLOW);
            }
            if (holder.day25Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day25Text.setBackgroundResource(R.drawable.red);
                holder.day25Text.setTextColor(Color.YELLOW);
                holder.day25Text.setAnimation(blinkAnimation);
            }
            else if (holder.day25Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day25Text.setBackgroundResource(R.drawable.green);
                holder.day25Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day25Text.setTextColor(Color.YELLOW);
            }
            if (holder.day26Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day26Text.setBackgroundResource(R.drawable.red);
                holder.day26Text.setTextColor(Color.YELLOW);
                holder.day26Text.setAnimation(blinkAnimation);
            }
            else if (holder.day26Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day26Text.setBackgroundResource(R.drawable.green);
                holder.day26Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day26Text.setTextColor(Color.YELLOW);
            }
            if (holder.day27Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day27Text.setBackgroundResource(R.drawable.red);
                holder.day27Text.setTextColor(Color.YELLOW);
                holder.day27Text.setAnimation(blinkAnimation);
            }
            else if (holder.day27Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day27Text.setBackgroundResource(R.drawable.green);
                holder.day27Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day27Text.setTextColor(Color.YELLOW);
            }
            // Day 28 follows the same three-way test on its own cell.
            if (holder.day28Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day28Text.setBackgroundResource(R.drawable.red);
                holder.day28Text.setTextColor(Color.YELLOW);
                holder.day28Text.setAnimation(blinkAnimation);
            }
            else if (holder.day28Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day28Text.setBackgroundResource(R.drawable.green);
                holder.day28Text.setTextColor(Color.BLUE);
            }
            else{
                holder.day28Text.setTextColor(Color.YELLOW);
            }



            if (holder.day28Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day28Text.setBackgroundResource(R.drawable.red);
                holder.day28Text.setTextColor(Color.YELLOW);
                holder.day28Text.setAnimation(blinkAnimation);
            }
            else if (holder.day28Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day28Text.setBackgroundResource(R.drawable.green);
                holder.day28Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day28Text.setTextColor(Color.YELLOW);
            }

            // Day 29, like days 30 and 31, is always tested, and its text is whatever the record
            // returned for that day, blank included.
            if (holder.day29Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day29Text.setBackgroundResource(R.drawable.red);
                holder.day29Text.setTextColor(Color.YELLOW);
                holder.day29Text.setAnimation(blinkAnimation);
            }
            else if (holder.day29Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day29Text.setBackgroundResource(R.drawable.green);
                holder.day29Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day29Text.setTextColor(Color.YELLOW);
            }
            if (holder.day30Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day30Text.setBackgroundResource(R.drawable.red);
                holder.day30Text.setTextColor(Color.YELLOW);
                holder.day30Text.setAnimation(blinkAnimation);
            }
            else if (holder.day30Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day30Text.setBackgroundResource(R.drawable.green);
                holder.day30Text.setTextColor(Color.BLUE);
            }
            else{
                holder.day30Text.setTextColor(Color.YELLOW);
            }
            // Last cell of the grid; after this the bind touches no more views for a successful
            // record.
            if (holder.day31Text.getText().toString().equalsIgnoreCase("A")) {
                holder.day31Text.setBackgroundResource(R.drawable.red);
                holder.day31Text.setTextColor(Color.YELLOW);
                holder.day31Text.setAnimation(blinkAnimation);
            }
            else if (holder.day31Text.getText().toString().equalsIgnoreCase("P")) {
                holder.day31Text.setBackgroundResource(R.drawable.green);
                holder.day31Text.setTextColor(Color.BLUE);
            }
            else {
                holder.day31Text.setTextColor(Color.YELLOW);
            }
        }else {

            // On failure the month field shows the record's message, and the day cells keep their
            // text from the layout.
            holder.monthText.setText(record.getMessage());

        }

    }

    /**
     * Always inflates the same row layout whatever the view type, so the one-type-per-position
     * scheme changes holder reuse but not the layout.
     */
    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself; the
        // parent is still passed so the layout's own size parameters are used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attens, parent, false);
        DayViewHolder viewHolder = new DayViewHolder(view);
        return viewHolder;
    }

    /**
     * Holds the views for one month row. Its constructor also writes the adapter-level card and
     * animation fields.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {
        /**
         * Chart owned by this row; onBindViewHolder fully reconfigures it on every bind.
         */
        HorizontalBarChart barChart;

        /**
         * One cell per day of the month, filled in the same order as the record's 31 getters.
         */
        TextView day1Text;
        TextView day2Text;
        TextView day3Text;
        TextView day4Text;
        TextView day5Text;
        TextView day6Text;
        TextView day7Text;
        TextView day8Text;
        TextView day9Text;
        TextView day10Text;
        TextView day11Text;
        TextView day12Text;
        TextView day13Text;
        TextView day14Text;
        TextView day15Text;
        TextView day16Text;
        TextView day17Text;
        TextView day18Text;
        TextView day19Text;
        TextView day20Text;
        TextView day21Text;
        TextView day22Text;
        TextView day23Text;
        TextView day24Text;
        TextView day25Text;
        TextView day26Text;
        TextView day27Text;
        TextView day28Text;
        TextView day29Text;
        TextView day30Text;
        TextView day31Text;

        /**
         * Shows the formatted month and year on success, or the record's message on failure.
         */
        TextView monthText;


        /**
         * Looks up every view by id in the inflated row layout, so that layout must contain all 31
         * day ids, the month text, the five cards and the chart.
         */
        public DayViewHolder(View view)
        {
            super(view);
             this.day1Text = (TextView)view.findViewById(R.id.day1);
             this.day2Text = (TextView)view.findViewById(R.id.day2);
             this.day3Text = (TextView)view.findViewById(R.id.day3);
             this.day4Text = (TextView)view.findViewById(R.id.day4);
             this.day5Text = (TextView)view.findViewById(R.id.day5);
             this.day6Text = (TextView)view.findViewById(R.id.day6);
             this.day7Text = (TextView)view.findViewById(R.id.day7);
            this.day8Text = (TextView)view.findViewById(R.id.day8);
            this.day9Text = (TextView)view.findViewById(R.id.day9);
            this.day10Text = (TextView)view.findViewById(R.id.day10);
            this.day11Text = (TextView)view.findViewById(R.id.day11);
            this.day12Text = (TextView)view.findViewById(R.id.day12);
            this.day13Text = (TextView)view.findViewById(R.id.day13);
            this.day14Text = (TextView)view.findViewById(R.id.day14);
            this.day15Text = (TextView)view.findViewById(R.id.day15);
            this.day16Text = (TextView)view.findViewById(R.id.day16);
            this.day17Text = (TextView)view.findViewById(R.id.day17);
            this.day18Text = (TextView)view.findViewById(R.id.day18);
            this.day19Text = (TextView)view.findViewById(R.id.day19);
            this.day20Text = (TextView)view.findViewById(R.id.day20);
            this.day21Text = (TextView)view.findViewById(R.id.day21);
            this.day22Text = (TextView)view.findViewById(R.id.day22);
            this.day23Text = (TextView)view.findViewById(R.id.day23);
            this.day24Text = (TextView)view.findViewById(R.id.day24);
            this.day25Text = (TextView)view.findViewById(R.id.day25);
            this.day26Text = (TextView)view.findViewById(R.id.day26);
            this.day27Text = (TextView)view.findViewById(R.id.day27);
            this.day28Text = (TextView)view.findViewById(R.id.day28);
            this.day29Text = (TextView)view.findViewById(R.id.day29);
            this.day30Text = (TextView)view.findViewById(R.id.day30);
            this.day31Text = (TextView)view.findViewById(R.id.day31);

            this.monthText = (TextView)view.findViewById(R.id.txmonths);
           // These lookups depend on the row layout containing all five card ids; the setAnimation
           // calls below would fail on a missing one.
           cardView1=(CardView)view.findViewById(R.id.cardviewattens1);
           cardView2=(CardView)view.findViewById(R.id.cardviewattens2);
           cardView3=(CardView)view.findViewById(R.id.cardviewattens3);
           cardView4=(CardView)view.findViewById(R.id.cardviewattens4);
           cardView5=(CardView)view.findViewById(R.id.cardviewattens5);
           // cardView1–5 and the three animations are adapter fields, not holder fields, so every
           // DayViewHolder constructor overwrites them. The chart is this holder's own.
           barChart= (HorizontalBarChart) view.findViewById(R.id.horizontal_barchart);
           // Loading needs the adapter's context, which the adapter constructor has already set by
           // the time any holder is built.
           rightAnimation= AnimationUtils.loadAnimation(context,R.anim.right);
           blinkAnimation= AnimationUtils.loadAnimation(context,R.anim.blink);
            leftAnimation= AnimationUtils.loadAnimation(context,R.anim.left);
          // The same left-slide Animation instance is attached to all five cards, so all five
          // share one animation timeline.
          cardView1.setAnimation(leftAnimation);
          cardView2.setAnimation(leftAnimation);
          cardView3.setAnimation(leftAnimation);
          cardView4.setAnimation(leftAnimation);
          cardView5.setAnimation(leftAnimation);
        }


    }



}
