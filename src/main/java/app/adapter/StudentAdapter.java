/*
 * Binds a list of student records into cards. Each card's photo is loaded by Picasso through
 * RoundedTransformation, and its text fields are filled, partly through formatted string
 * resources. The list is held by reference, so the row count and contents follow whatever the
 * caller puts in it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;
import com.fenvozo.www.myschool.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * Lists the students of one class and section, each with the photo, name, roll number, class and
 * section, father's name and phone of the profile row.
 */
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

    Context context;
    List<SchoolRecord> students;
    /**
     * Holds only the row inflated most recently; each holder keeps its own views, so binding never
     * reads this field.
     */
    View itemView;

    public StudentAdapter(Context context, List<SchoolRecord> students) {

        this.context = context;
        this.students = students;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, final int position) {
        SchoolRecord student = students.get(position);

        // fit() sizes the decoded image to the ImageView's measured size, which delays the load
        // until layout; the transformation then runs on the resized bitmap.
        RequestCreator creator = Picasso.get().load(student.getPhoto());
        creator.transform(new RoundedTransformation(150, 5));
        creator.fit();
        creator.into(holder.photoView);

        holder.nameView.setText(student.getName());
        // The roll fills the student_roll format string, and the class and section fill
        // student_class's two arguments, in that order.
        holder.rollView.setText(context.getString(R.string.student_roll, student.getRoll()));
        holder.classView.setText(context.getString(R.string.student_class, student.getStd(), student.getSection()));
        holder.fatherView.setText(student.getFatherName());
        // Every view is set on every bind, so a recycled holder never keeps another student's
        // values.
        holder.phoneView.setText(student.getPhone());
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_student_details, parent, false);
        return new StudentViewHolder(itemView);
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        TextView nameView, rollView, classView, fatherView, phoneView;

        public StudentViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.v_s_d_image);
            nameView = (TextView) itemView.findViewById(R.id.v_s_d_name);
            rollView = (TextView) itemView.findViewById(R.id.v_s_d_roll);
            classView = (TextView) itemView.findViewById(R.id.v_s_d_class);
            fatherView = (TextView) itemView.findViewById(R.id.v_s_d_father);
            phoneView = (TextView) itemView.findViewById(R.id.v_s_d_phone);
        }
    }
}
