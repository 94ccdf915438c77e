/*
 * Supplies spinner rows for a list of SchoolRecord values, each showing the record's school year
 * title. getItem and getItemId both return the index itself, so a caller maps a selection back to
 * the list on its own.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;

import java.util.List;

public class StudentSpinnerAdapter  extends BaseAdapter {
    LayoutInflater inflater;
    List<SchoolRecord> students;
    /**
     * Overwritten on every getView call, so it only refers to the label of the most recently built
     * row.
     */
    TextView nameView;

    public StudentSpinnerAdapter(Context applicationContext, List<SchoolRecord> students)
    {

        this.students=students;

    }

    @Override
    public int getCount() {
        // Read from the list passed in, which is held by reference.
        return students.size();
    }
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // Each call inflates a new custom_spinner row and fills its label from the record at index
        // i.
        inflater = LayoutInflater.from(viewGroup.getContext());
        view = inflater.inflate(R.layout.custom_spinner, viewGroup, false);

        nameView = (TextView) view.findViewById(R.id.tx_spinner_student_name);
        nameView.setText(students.get(i).getSchoolYearTitle());

        return view;
    }
}
