/*
 * Starts as an empty ArrayAdapter of SchoolRecord; items arrive through ArrayAdapter's add methods
 * and are shown with its default binding.
 */
package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.model.SchoolRecord;

/**
 * ArrayAdapter for the timetable ListView of InsertTimeTable, whose rows use the given layout
 * (raw_time_table).
 */
public class TimetableAdapter extends ArrayAdapter<SchoolRecord> {

    public TimetableAdapter(Context context, int layout) {
        super(context, layout);
    }
}
