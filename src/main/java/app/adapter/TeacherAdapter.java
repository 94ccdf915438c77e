/*
 * Shows teacher records in a RecyclerView, with a full detail card for each record that has a user
 * type ID and a no-data layout for those without one. getItemViewType returns the position, so
 * onCreateViewHolder reads the record at that index to pick the layout, and onBindViewHolder
 * applies the same null test before filling the card. The profile values go into TextInputEditText
 * fields, so their text can be changed on screen, but nothing in the adapter reads it back into
 * the records.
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
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder> {

    List<SchoolRecord> teachers;
    View itemView;

    public TeacherAdapter(Context context, List<SchoolRecord> students) {

        // The list is held by reference, so later changes to it show up in the count and in bound
        // rows.
        this.teachers=students;
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public void onBindViewHolder(TeacherViewHolder holder, final int position) {

        // Records without a user type ID were given the no_data_found layout, whose detail views
        // are null, so skipping them here avoids calling setText on null.
        if (teachers.get(position).getUserTypeID()!=null) {

            // Picasso loads the photo URL into the round-cornered image, fitted to the view, with
            // RoundedTransformation(150, 5).
            RequestCreator creator = Picasso.get().load(teachers.get(position).getPhoto());
            creator.transform(new RoundedTransformation(150, 5));
            creator.fit();
            creator.into(holder.photoView);

            holder.nameView.setText(teachers.get(position).getName());
            // The prefix has no separator, so a year value of 3 shows as "year3".
            holder.yearView.setText("year" + teachers.get(position).getYear());
            holder.dobView.setText(teachers.get(position).getDob());
            // The record's getJod value fills the date-of-joining label.
            holder.dojView.setText(teachers.get(position).getJod());
            holder.religionField.setText(teachers.get(position).getReligion());
            holder.genderField.setText(teachers.get(position).getSex());
            holder.designationField.setText(teachers.get(position).getDesignation());
            holder.phoneField.setText(teachers.get(position).getPhone());
            holder.emailField.setText(teachers.get(position).getEmail());
            holder.addressField.setText(teachers.get(position).getAddress());
            holder.usernameField.setText(teachers.get(position).getUsername());
            holder.passwordField.setText(teachers.get(position).getPassword());
            holder.createUsernameField.setText(teachers.get(position).getCreateUsername());
            holder.createDateField.setText(teachers.get(position).getCreateDate());
            holder.modifyDateField.setText(teachers.get(position).getModifyDate());

        }
    }

    @Override
    public int getItemViewType(final int position) {
        // The position doubles as the view type, which onCreateViewHolder uses as a list index.
        return position;
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        TeacherViewHolder viewHolder = null;

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Same null test as onBindViewHolder; the two must agree for each record, or a bind would
        // write into the wrong layout.
        if (teachers.get(viewType).getUserTypeID()!=null) {
            itemView = inflater.inflate(R.layout.view_teachers_details, parent, false);
        } else  {
            itemView = inflater.inflate(R.layout.no_data_found, parent, false);
        }
        viewHolder = new TeacherViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Looks up every detail view of the teacher card once per inflated row; in the no-data layout
     * these lookups return null.
     */
    public class TeacherViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, dobView, dojView, yearView;
        TextInputEditText religionField, genderField, designationField, phoneField, emailField, addressField;
        TextInputEditText usernameField, passwordField, createUsernameField, createDateField, modifyDateField;
        ImageView photoView;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.v_t_d_image);
            nameView = (TextView) itemView.findViewById(R.id.v_t_d_name);
            dobView = (TextView) itemView.findViewById(R.id.v_t_d_d_o_b);
            dojView = (TextView) itemView.findViewById(R.id.v_t_d_d_o_j);
            yearView = (TextView) itemView.findViewById(R.id.v_t_d_year);
            religionField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_religion);
            genderField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_gender);
            designationField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_designation);
            phoneField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_phone);
            emailField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_email);
            addressField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_address);
            usernameField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_username);
            passwordField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_password);
            createUsernameField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_create_username);
            createDateField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_create_date);
            modifyDateField = (TextInputEditText) itemView.findViewById(R.id.v_t_d_modify_date);
        }
    }
}
