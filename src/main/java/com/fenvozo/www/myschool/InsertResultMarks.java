/*
 * Lets a user pick a class, section, student and exam, type six subject marks, and post them with
 * their running total to the server. Classes load through Retrofit when the screen opens. Choosing
 * a class fetches its sections, choosing a section fetches its students, and choosing a student
 * shows that student's ID, so each spinner is filled from the one before it. Every mark field's
 * watcher recomputes the total into tvTotal. The submit button sends the spinner labels, the raw
 * field texts, the total and the shown ID as a Volley form POST. The base URL, school-year ID and
 * school name come from the "LoginDetails" preferences, which onCreate reads before any request is
 * built.
 */
package com.fenvozo.www.myschool;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.ApiResponse;
import app.model.SchoolConstants;
import app.model.SchoolRecord;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsertResultMarks extends AppCompatActivity {
    EditText etMaths, etHindi, etEnglish, etInfoTech, etScience, etSocialScience;
    TextView tvTotal, tvStudentId;
    String totalText, schoolName, selectedStudent, selectedClass, selectedSection, selectedExam;
    Button btnSubmit;
    SharedPreferences prefs;
    String baseUrl, schoolYearId;
    MySchoolApi api;
    Spinner spinnerClass, spinnerSection, spinnerStudent, spinnerExam;
    String selectedClassId;
    /**
     * Class-section records from loadClasses, kept so getSelectedClassId can map a class spinner
     * position back to its class ID.
     */
    List< SchoolRecord> students;
    ArrayAdapter<String> classAdapter, sectionAdapter, examAdapter;
    /**
     * Label lists backing the class, section and student spinners. They are created in onCreate
     * before loadClasses, because the response callbacks append to them.
     */
    ArrayList<String> classNames, sectionNames, studentNames;
    /**
     * Built once by getRetrofit and reused for every later API call from this screen.
     */
    Retrofit retrofit;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * Last parsed value of each mark field. calculateTotal overwrites all six on every call.
     */
    int englishMarks, infoTechMarks, hindiMarks, scienceMarks, mathsMarks, socialScienceMarks;

    /**
     * Binds the views, reads the login preferences, wires the submit button and the six mark
     * watchers, fills the exam spinner locally, then starts the class request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_result_marks);

        etEnglish = (EditText) findViewById(R.id.insrtmarks_edt_english);
        etHindi = (EditText) findViewById(R.id.insert_marks_edt_hindi);
        etMaths = (EditText) findViewById(R.id.insert_marks_edt_math);
        etScience = (EditText) findViewById(R.id.insert_marks_edt_science);
        etSocialScience = (EditText) findViewById(R.id.insert_social_science);
        etInfoTech = (EditText) findViewById(R.id.insert_marks_edt_info);

        tvTotal = (TextView) findViewById(R.id.isert_total_marks);
        tvStudentId = (TextView) findViewById(R.id.tx_user_id);

        spinnerClass = (Spinner) findViewById(R.id.spinnerclass);
        spinnerSection = (Spinner) findViewById(R.id.spinnersection);
        spinnerStudent = (Spinner) findViewById(R.id.spinner_student_names);
        spinnerExam = (Spinner) findViewById(R.id.spexamtype);
        btnSubmit = (Button) findViewById(R.id.btn_submit_total);
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);

        // Read here, before loadClasses, because getRetrofit builds its base URL from this field
        // and submitMarks prefixes its endpoint with it.
        baseUrl = prefs.getString("urls", "");
        schoolYearId = prefs.getString("schoolyearID", "");
        schoolName = prefs.getString("school_name", "");


        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitMarks();

            }
        });

        // All six watchers share one pattern. On any change they recompute the sum of all six
        // fields, not just the edited one, so tvTotal always matches the whole form. onTextChanged
        // runs after the new text is in place, so calculateTotal reads the updated value.
        etEnglish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String englishTotal = calculateTotal();
                tvTotal.setText(englishTotal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etHindi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String hindiTotal = calculateTotal();
                tvTotal.setText(hindiTotal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInfoTech.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String infoTotal = calculateTotal();
                tvTotal.setText(infoTotal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSocialScience.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String socialTotal = calculateTotal();
                tvTotal.setText(socialTotal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etScience.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String scienceTotal = calculateTotal();
                tvTotal.setText(scienceTotal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMaths.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String englishTotal = calculateTotal();
                tvTotal.setText(englishTotal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The exam spinner is filled from the fixed SchoolConstants.examTypes list, with no
        // network call, so it is ready before the class data arrives.
        examAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item,SchoolConstants.examTypes);
        examAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        examAdapter.notifyDataSetChanged();
        spinnerExam.setAdapter(examAdapter);

         // These lists must exist before loadClasses runs, since populateClasses, populateSections
         // and populateStudents add to them.
         classNames = new ArrayList<String>();

         sectionNames = new ArrayList<String>();

         studentNames = new ArrayList<String>();

        loadClasses();

       String hindiTotal = etHindi.getText().toString();
       String englishTotal = etEnglish.getText().toString();
       String scienceTotal = etScience.getText().toString();
       String mathsTotal = etMaths.getText().toString();
        String infoTotal = etInfoTech.getText().toString();
        String socialTotal = etSocialScience.getText().toString();

        totalText =  tvTotal.getText().toString();


        int total = Integer.parseInt(totalText);

    }
    /**
     * Fetches every class-section record asynchronously. The body is stored in students as well as
     * passed on, because later class selections look up IDs by position in it. A null body shows
     * "No Data Found" and leaves the class spinner empty.
     */
    private void  loadClasses(){
        api = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call = api.getClassSections();

        call.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                students =response.body();
                if (students == null) {
                    Toast.makeText(InsertResultMarks.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    return;
                }

                populateClasses(students);

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {

            }
        });

    }

    /**
     * Turns each record's getStd value into a spinner label. A record that throws is logged and
     * skipped, and the loop carries on with the rest. Once the adapter is set, the spinner reports
     * its first selection by itself, so the first class's sections load without user action.
     */
    private void populateClasses(final List<SchoolRecord> classes){

        for (int i = 0; i < classes.size(); i++) {
            try {
                String className = classes.get(i).getStd();
                classNames.add(className);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        classAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, classNames);
        classAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);

        spinnerClass.setAdapter(classAdapter);

        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is looked up in students, so the labels in classNames must stay in
                // the same order as the records in students.
                loadSections(getSelectedClassId(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests the sections of one class ID for the stored school year. A null body shows a toast;
     * otherwise the section list goes to populateSections.
     */
    private void loadSections(String selectedClassId) {
        api = getRetrofit().create(MySchoolApi.class);

        Call<ApiResponse> call = api.getSections(selectedClassId, schoolYearId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                ApiResponse apiResponse =response.body();
                if (apiResponse == null) {
                    Toast.makeText(InsertResultMarks.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    return;
                }

                populateSections(apiResponse.getSectionList());

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Clears sectionNames first, so picking another class replaces the old sections instead of
     * appending to them. A new adapter and listener are installed on every call.
     */
    private void populateSections(final List<SchoolRecord> sections){
        sectionNames.clear();
        for (int i = 0; i < sections.size(); i++) {
            try {
                String sectionName = sections.get(i).getSection();
                sectionNames.add(sectionName);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, sectionNames);
        sectionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);

        spinnerSection.setAdapter(sectionAdapter);

        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sends the class label, not its ID, and the section name at the same position,
                // which is the form getStudentsByTeacher takes here.
                loadStudents(spinnerClass.getSelectedItem().toString(), sectionNames.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches the students of a class label and section for the school year, and hands the
     * response body straight to populateStudents.
     */
    private void loadStudents(String selectedClass, String selectedSection) {
        api = getRetrofit().create(MySchoolApi.class);

        Call<List<SchoolRecord>> call = api.getStudentsByTeacher(selectedClass, selectedSection, schoolYearId);

        call.enqueue(new Callback<List<SchoolRecord>>() {
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                populateStudents(response.body());

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {

            }
        });

    }

    /**
     * Rebuilds the student labels from getName. The records list is captured by the listener, so a
     * selected position maps back to the record with the same index.
     */
    private void populateStudents(final List<SchoolRecord> records){
        studentNames.clear();
        for (int i = 0; i < records.size(); i++) {
            studentNames.add(records.get(i).getName());
        }

        ArrayAdapter<String> studentAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, studentNames);
        studentAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);

        spinnerStudent.setAdapter(studentAdapter);

        spinnerStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The ID shown here is what submitMarks later sends as "studentID", so the student
                // spinner's selection decides which student the marks belong to.
                tvStudentId.setText(records.get(i).getStudentID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Returns the class ID of the record at the given spinner position. For example, picking the
     * third class (i = 2) returns students.get(2).getClassesID().
     */
    private String getSelectedClassId(int index){
        selectedClassId = "";

        selectedClassId = students.get(index).getClassesID();

        return selectedClassId;
    }



    /**
     * Parses each mark field, treating an empty field as 0, and sums all six as a string. For
     * example, English "45", Maths "60" and the other four empty give 45 + 0 + 0 + 0 + 60 + 0 =
     * "105". It also stores each parsed value in its field as a side effect.
     */
    private String calculateTotal(){

        if (!etEnglish.getText().toString().equals("") && etEnglish.getText().length() > 0){

            englishMarks = Integer.parseInt(etEnglish.getText().toString());
        } else {
            englishMarks = 0;
        }


        if (!etHindi.getText().toString().equals("") && etHindi.getText().length() > 0){

            hindiMarks = Integer.parseInt(etHindi.getText().toString());
        } else {
            hindiMarks = 0;
        }

        if (!etInfoTech.getText().toString().equals("") && etInfoTech.getText().length() > 0){

            infoTechMarks = Integer.parseInt(etInfoTech.getText().toString());
        } else {
            infoTechMarks = 0;
        }
        if (!etMaths.getText().toString().equals("") && etMaths.getText().length() > 0){

            mathsMarks = Integer.parseInt(etMaths.getText().toString());
        } else {
            mathsMarks = 0;
        }
        if (!etScience.getText().toString().equals("") && etScience.getText().length() > 0){

            scienceMarks = Integer.parseInt(etScience.getText().toString());
        } else {
            scienceMarks = 0;
        }

        if (!etSocialScience.getText().toString().equals("") && etSocialScience.getText().length() > 0){

            socialScienceMarks = Integer.parseInt(etSocialScience.getText().toString());
        } else {
            socialScienceMarks = 0;
        }
        int totalMarks = englishMarks + hindiMarks + infoTechMarks + socialScienceMarks + mathsMarks + scienceMarks;


        return  String.valueOf(totalMarks);

    }



     /**
      * Captures the four spinner labels at click time, shows a progress dialog, and queues a form
      * POST to baseUrl + "insert_student_marks.php". Both the success and error listeners dismiss
      * the dialog; success shows the server's reply text as a toast.
      */
     private  void submitMarks(){
         selectedStudent = spinnerStudent.getSelectedItem().toString();
         selectedClass = spinnerClass.getSelectedItem().toString();
         selectedSection = spinnerSection.getSelectedItem().toString();
         selectedExam = spinnerExam.getSelectedItem().toString();
         String url = baseUrl + "insert_student_marks.php";


         progressDialog = new ProgressDialog(InsertResultMarks.this);
         progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
         progressDialog.setIndeterminate(true);
         progressDialog.setCancelable(true);
         progressDialog.show();
         // Set after show(), so the dialog's own setup during show does not replace the custom
         // layout.
         progressDialog.setContentView(R.layout.my_progress);

         StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {

             @Override
             public void onResponse(String response) {

                 Toast.makeText(InsertResultMarks.this,""+response,Toast.LENGTH_SHORT).show();
                 progressDialog.dismiss();

             }
         }, new com.android.volley.Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
                 progressDialog.dismiss();
                 Toast.makeText(InsertResultMarks.this, "Failed", Toast.LENGTH_SHORT).show();

             }

         }){
             @Override
             protected Map<String, String> getParams() {
                 Map<String, String> stringMap = new HashMap<>();

                 stringMap.put("std",selectedClass);
                 stringMap.put("username",selectedStudent);
                 stringMap.put("sec",selectedSection);
                 stringMap.put("exam",selectedExam);
                 stringMap.put("english",etEnglish.getText().toString());
                 stringMap.put("hindi",etHindi.getText().toString());
                 stringMap.put("informationTechnology",etInfoTech.getText().toString());
                 stringMap.put("maths",etMaths.getText().toString());
                 stringMap.put("science",etScience.getText().toString());
                 stringMap.put("social_science",etSocialScience.getText().toString());
                 stringMap.put("total",tvTotal.getText().toString());
                 stringMap.put("studentID",tvStudentId.getText().toString());
                 stringMap.put("school_name",schoolName);


                 return stringMap;
             }
         };

         // A new request queue is created for each submission, using the application context.
         requestQueue = Volley.newRequestQueue(getApplicationContext());
         requestQueue.add(request);

     }

    /**
     * Builds the Retrofit client on first use with a Gson converter and caches it. baseUrl must
     * already be set, and later changes to baseUrl have no effect once the instance exists.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();

            builder.baseUrl(baseUrl);

            builder.addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();

        }
        return retrofit;
    }


}
