/*
 * Gson model for server replies that are JSON objects. Each field is optional: a key missing from
 * a reply leaves its field at the default, which is false for the flags and null for the message,
 * lists and records. Callers therefore check for null before using whichever entry their script
 * fills. Every list holds the shared SchoolRecord type, whatever its key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of the school server's PHP scripts that answer with an object: its flags and message,
 * and the lists or records that the script returns under the keys below.
 */
public class ApiResponse {

    /**
     * success and status are separate flags read from separate keys, so a reply that carries only
     * one of them leaves the other false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("school_years")
    @Expose
    private List<SchoolRecord> schoolYears;
    @SerializedName("income_expenses")
    @Expose
    private List<SchoolRecord> incomeExpenses;
    @SerializedName("month_years")
    @Expose
    private List<SchoolRecord> monthYears;
    @SerializedName("homework")
    @Expose
    private List<SchoolRecord> homeworkList;
    @SerializedName("sections")
    @Expose
    private List<SchoolRecord> sectionList;
    @SerializedName("subjects")
    @Expose
    private List<SchoolRecord> subjectList;
    /**
     * The Java name subjects maps to "teacher_subjects", while subjectList maps to "subjects", so
     * the two getters read different keys.
     */
    @SerializedName("teacher_subjects")
    @Expose
    private List<SchoolRecord> subjects;
    @SerializedName("parents")
    @Expose
    private List<SchoolRecord> parentList;
    @SerializedName("marks")
    @Expose
    private List<SchoolRecord> markList;
    @SerializedName("exams")
    @Expose
    private List<SchoolRecord> examList;
    @SerializedName("classes")
    @Expose
    private List<SchoolRecord> classes;
    @SerializedName("exam_types")
    @Expose
    private List<SchoolRecord> examTypes;
    @SerializedName("stops")
    @Expose
    private List<SchoolRecord> stops;
    /**
     * These single-object keys decode into one SchoolRecord each, and stay null when the key is
     * absent.
     */
    @SerializedName("user_details")
    @Expose
    private SchoolRecord userDetails;
    @SerializedName("dashboard_counts")
    @Expose
    private SchoolRecord dashboardCounts;
    @SerializedName("student")
    @Expose
    private SchoolRecord student;
    @SerializedName("bus_details")
    @Expose
    private SchoolRecord busDetails;

    public boolean isSuccess() {
        return success;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Text form of the status flag, "true" or "false"; it is never null, because a missing flag
     * reads as false.
     */
    public String getStatus() {
        return String.valueOf(status);
    }

    public String getMessage() {
        return message;
    }

    public List<SchoolRecord> getSchoolYears() {
        return schoolYears;
    }

    public List<SchoolRecord> getIncomeExpenses() {
        return incomeExpenses;
    }

    public List<SchoolRecord> getMonthYears() {
        return monthYears;
    }

    public List<SchoolRecord> getHomeworkList() {
        return homeworkList;
    }

    public List<SchoolRecord> getSectionList() {
        return sectionList;
    }

    public List<SchoolRecord> getSubjectList() {
        return subjectList;
    }

    public List<SchoolRecord> getSubjects() {
        return subjects;
    }

    public List<SchoolRecord> getParentList() {
        return parentList;
    }

    public List<SchoolRecord> getMarkList() {
        return markList;
    }

    public List<SchoolRecord> getExamList() {
        return examList;
    }

    public List<SchoolRecord> getClasses() {
        return classes;
    }

    public List<SchoolRecord> getExamTypes() {
        return examTypes;
    }

    public List<SchoolRecord> getStops() {
        return stops;
    }

    public SchoolRecord getUserDetails() {
        return userDetails;
    }

    public SchoolRecord getDashboardCounts() {
        return dashboardCounts;
    }

    public SchoolRecord getStudent() {
        return student;
    }

    public SchoolRecord getBusDetails() {
        return busDetails;
    }
}
