/*
 * Builds one calendar cell per date and colours the days of the given year and month by their
 * stored attendance mark. The constructor copies the record's thirty-one mark getters into a list
 * once, so binding only has to index that list by day of month. The caller supplies the dates, so
 * it decides how many cells there are and in what order they appear.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The day cells of a student's attendance month: a seven-column, six-week grid of dates. Each cell
 * shows its day of the month, and a day of the shown month also shows its mark from a1..a31, "A"
 * absent on the red drawable and "P" present on the green one, as AttendanceAdapter colours them.
 * Dates of the weeks before and after the month are greyed and show no mark.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {

    Context context;
    /**
     * One cell per entry, in the caller's order, because getItemCount returns this list's size.
     */
    List<Date> dates;
    int year;
    /**
     * Holds a month number from 1 to 12, while Calendar.MONTH counts January as 0, so the bind
     * check adds 1 before comparing.
     */
    int month;
    // day marks in day order, index 0 for a1
    List<String> marks = new ArrayList<String>();

    /**
     * month is the month's number, 1 for January.
     */
    public CalendarAdapter(Context context, List<Date> dates, SchoolRecord monthRecord, int year, int month) {
        this.context = context;
        this.dates = dates;
        this.year = year;
        this.month = month;
        // The order here is what makes marks.get(day - 1) work: a1 must land at index 0 and a31 at
        // index 30. All 31 entries are added for every month, whatever the getters return for days
        // the month lacks.
        marks.add(monthRecord.getA1());
        marks.add(monthRecord.getA2());
        marks.add(monthRecord.getA3());
        marks.add(monthRecord.getA4());
        marks.add(monthRecord.getA5());
        marks.add(monthRecord.getA6());
        marks.add(monthRecord.getA7());
        marks.add(monthRecord.getA8());
        marks.add(monthRecord.getA9());
        marks.add(monthRecord.getA10());
        marks.add(monthRecord.getA11());
        marks.add(monthRecord.getA12());
        marks.add(monthRecord.getA13());
        marks.add(monthRecord.getA14());
        marks.add(monthRecord.getA15());
        marks.add(monthRecord.getA16());
        marks.add(monthRecord.getA17());
        marks.add(monthRecord.getA18());
        marks.add(monthRecord.getA19());
        marks.add(monthRecord.getA20());
        marks.add(monthRecord.getA21());
        marks.add(monthRecord.getA22());
        marks.add(monthRecord.getA23());
        marks.add(monthRecord.getA24());
        marks.add(monthRecord.getA25());
        marks.add(monthRecord.getA26());
        marks.add(monthRecord.getA27());
        marks.add(monthRecord.getA28());
        marks.add(monthRecord.getA29());
        marks.add(monthRecord.getA30());
        marks.add(monthRecord.getA31());
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        // Makes a new Calendar for each bind, in the default time zone, so the day, month and year
        // below are read in that zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dates.get(position));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        holder.dateText.setText(String.valueOf(day));

        // Both month and year must match. For example, with month 3, a date of 28 February gives
        // MONTH 1, and 1 + 1 = 2, so that cell is greyed. The day of month is 1 to 31, so day - 1
        // always falls within the 31-entry list.
        if (calendar.get(Calendar.MONTH) + 1 == month && calendar.get(Calendar.YEAR) == year) {
            String mark = marks.get(day - 1);
            holder.dateText.setTextColor(Color.BLACK);
            holder.markText.setText(mark);
            // Putting the literal first means a null mark falls through to the plain case instead
            // of throwing. Lower-case "a" and "p" also match.
            if ("A".equalsIgnoreCase(mark)) {
                holder.markText.setBackgroundResource(R.drawable.red);
                holder.markText.setTextColor(Color.YELLOW);
            } else if ("P".equalsIgnoreCase(mark)) {
                holder.markText.setBackgroundResource(R.drawable.green);
                holder.markText.setTextColor(Color.BLUE);
            } else {
                // Every branch resets the background and colour because holders are recycled.
                // Without this, a cell that earlier showed "A" would keep the red drawable.
                // Passing 0 removes the background.
                holder.markText.setBackgroundResource(0);
                holder.markText.setTextColor(Color.BLACK);
            }
        } else {
            // Clears the text and background for the same recycling reason, so a greyed cell never
            // shows a mark left from an earlier binding.
            holder.dateText.setTextColor(Color.LTGRAY);
            holder.markText.setText("");
            holder.markText.setBackgroundResource(0);
        }
    }

    /**
     * Looks up the date and mark views once for each inflated cell, so binding does not search the
     * view tree again.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView markText;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.calendar_day_date);
            markText = itemView.findViewById(R.id.calendar_day_mark);
        }
    }
}
