/*
 * Shows one row per record and sends one student's typed mark to the server when that row's Save
 * button is tapped. The year, exam, class and subject values are fixed in the constructor and
 * shared by every row, and the base URL comes from the "urls" key in the "LoginDetails"
 * preferences. The Retrofit client is built on the first save and reused after that. Each save is
 * an independent asynchronous call, and its result is reported with a Toast.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ApiResponse;
import app.model.SchoolRecord;

import com.fenvozo.www.myschool.MySchoolApi;
import com.fenvozo.www.myschool.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;

/**
 * One row per student of the chosen class and section, with a mark field. Save sends that
 * student's mark for the exam and subject chosen in InsertSubjectMarks.
 */
public class MarksAdapter2 extends RecyclerView.Adapter<MarksAdapter2.MarksViewHolder> {

    Context context;
    List<SchoolRecord> items;
    /**
     * Set once and sent unchanged with every row's save; only the student id and the mark differ
     * from one row to another.
     */
    String schoolYearId, examId, exam, classId, subjectId, subject, serverUrl;
    SharedPreferences prefs;
    MySchoolApi apiService;
    Retrofit retrofit;

    public MarksAdapter2(Context context, List<SchoolRecord> items, String schoolYearId, String examId, String exam,
                         String classId, String subjectId, String subject) {
        this.context = context;
        this.items = items;
        this.schoolYearId = schoolYearId;
        this.examId = examId;
        this.exam = exam;
        this.classId = classId;
        this.subjectId = subjectId;
        this.subject = subject;
        prefs = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // Becomes an empty string when no url was stored; the value is only used when the first
        // save builds the client.
        serverUrl = prefs.getString("urls", "");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MarksViewHolder holder, final int position) {
        // The name and student id come from the record at this position, while the subject label
        // is the same for every row.
        holder.nameView.setText(items.get(position).getName());
        holder.idView.setText(items.get(position).getStudentID());
        holder.subjectView.setText(subject);

        // Each bind replaces the previous listener, so a recycled holder sends the student at the
        // position it was last bound to.
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the API proxy is recreated on each tap; getRetrofit returns the same cached
                // Retrofit after the first call.
                apiService = getRetrofit().create(MySchoolApi.class);
                // The mark is sent as the field's text exactly as typed, together with this row's
                // student id and the shared exam and subject values.
                Call<ApiResponse> call = apiService.inserSubjectMarks(schoolYearId, examId, exam,
                        items.get(position).getStudentID(), classId, subjectId, subject,
                        holder.markField.getText().toString());

                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Shows the server's message only for a 2xx reply with a parsed body; any
                        // other status, or an empty body, shows the fixed failure text.
                        if (response.isSuccessful() && response.body() != null) {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Faild", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // Reached on network or conversion errors, and shows the throwable's own
                        // string.
                        Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public MarksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rawinsertsubjectmarks, parent, false);
        return new MarksViewHolder(itemView);
    }

    /**
     * Builds Retrofit with Gson conversion on the first call, and later calls return that same
     * instance. It is only called from click handlers, which run on the main thread.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(serverUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }

    public class MarksViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, idView, subjectView;
        EditText markField;
        Button saveButton;

        public MarksViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tx_insert_mark_name);
            idView = (TextView) itemView.findViewById(R.id.tx_insert_mark_student_id);
            subjectView = (TextView) itemView.findViewById(R.id.tx_insert_mark_subject);
            markField = (EditText) itemView.findViewById(R.id.edt_insert_mark);
            saveButton = (Button) itemView.findViewById(R.id.btn_insert_mark_save);
        }
    }
}
