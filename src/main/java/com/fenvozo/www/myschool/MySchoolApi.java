/*
 * Declares the school backend's HTTP endpoints as a Retrofit interface. Each method names a server
 * script relative to the Retrofit base URL and returns an unexecuted Call, which the caller runs
 * once with execute() or enqueue(). GET methods send no body, @FormUrlEncoded POSTs send their
 * @Field values as a form-encoded body, and the single multipart method uploads a profile file.
 * The wire key is always the string inside @Field, not the Java parameter name, so personName
 * travels as "parson_name" and lng as "long". Results map to List<SchoolRecord> for array
 * responses, to ApiResponse for wrapped responses, or to a raw ResponseBody the caller parses
 * itself, through whatever converter Retrofit was built with.
 */
package com.fenvozo.www.myschool;

import java.util.List;

import app.model.ApiResponse;
import app.model.SchoolRecord;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Retrofit generates the implementation at runtime from these annotations, so a wrong path or
 * field key is not caught at compile time and only shows up in the server's reply.
 */
public interface MySchoolApi {

    /**
     * Sends a bare GET with no query, and returns the whole list the script produces.
     */
    @retrofit2.http.GET("getclasssection.php")
    Call<List<SchoolRecord>> getClassSections();

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_student_by_teacher.php")
    Call<List<SchoolRecord>> getStudentsByTeacher(@retrofit2.http.Field("srclasses") String srClasses,
                                                  @retrofit2.http.Field("srsection") String srsection,
                                                  @retrofit2.http.Field("schoolyearID") String schoolyearID);

    /**
     * Credentials go in the POST body, not the URL. The reply maps to the same SchoolRecord type
     * that LoginPrefs.saveUserDetails reads from.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("login.php")
    Call<SchoolRecord> login(@retrofit2.http.Field("username") String username,
                             @retrofit2.http.Field("password") String password);

    @retrofit2.http.GET("get_parent_admin.php")
    Call<ApiResponse> getParentAdmin();

    //School Names
    @retrofit2.http.GET("school_names.php")
    Call<List<SchoolRecord>> getSchoolNames(@retrofit2.http.Query("key") String key);

    /**
     * Plain GET with no filter parameters.
     */
    @retrofit2.http.GET("view_notice.php")
    Call<List<SchoolRecord>> getNotices();

    /**
     * Attendance for one teacher in one school year. Both IDs are sent as strings, the same form
     * LoginPrefs stores them in.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_teacher_attendence.php")
    Call<List<SchoolRecord>> getTeacherAttendance(@retrofit2.http.Field("teacherID") String teacherID,
                                                  @retrofit2.http.Field("schoolyearID") String schoolyearID);

    //view_subject.php
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_subject.php")
    Call<ApiResponse> getSubjects(@retrofit2.http.Field("classesID") String classesID);

    /**
     * Library records for a single student and year.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_student_library.php")
    Call<List<SchoolRecord>> getStudentLibrary(
            @retrofit2.http.Field("studentID") String studentID,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /**
     * Keyed by standard, section and school name text ("std", "sec", "school_name") rather than by
     * classesID and sectionID like most lookups here.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("get_student_marks_teachar.php")
    Call<List<SchoolRecord>> getStudentMarksForTeacher(
            @retrofit2.http.Field("std") String std,
            @retrofit2.http.Field("sec") String sec,
            @retrofit2.http.Field("school_name") String schoolName
    );

    /*
      view_result
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_result.php")
    Call<List<SchoolRecord>> getResults(
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("studentID") String studentID,
            @retrofit2.http.Field("exam") String exam,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /*
      view_transports
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_transports.php")
    Call<List<SchoolRecord>> getTransports(
            @retrofit2.http.Field("transportID") String transportID
    );

    /*
    view_stops
    */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_stops.php")
    Call<List<SchoolRecord>> getStops(
            @retrofit2.http.Field("transportID") String transportID,
            @retrofit2.http.Field("stop_no") String stopNo
    );

    /**
     * Posts the driver's current position along with route, vehicle and stop keys. Latitude and
     * longitude are strings, so the caller converts the coordinates to text and controls their
     * precision.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("get_driver_location.php")
    Call<ApiResponse> crateNewDriverLocation(
            @retrofit2.http.Field("driverID") String driverID,
            @retrofit2.http.Field("transportID") String transportID,
            @retrofit2.http.Field("driver_name") String driverName,
            @retrofit2.http.Field("vehicle_no") String vehicleNo,
            @retrofit2.http.Field("latitude") String latitude,
            @retrofit2.http.Field("longitude") String longitude,
            @retrofit2.http.Field("location_address") String locationAddress,
            @retrofit2.http.Field("stop_no") String stopNo
    );

    /**
     * Returns a raw ResponseBody, which the caller must read and close. Here photo is a string
     * field, whereas uploadProfile sends file content as multipart.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("update_profile.php")
    Call<ResponseBody> updateProfile(
            @retrofit2.http.Field("usertype") String usertype,
            @retrofit2.http.Field("photo") String photo,
            @retrofit2.http.Field("username") String username,
            @retrofit2.http.Field("subID") String subID
    );

    /**
     * Sends the same GET as getImageSlider further down, with the same result type.
     */
    @retrofit2.http.GET("view_image_slider.php")
    Call<List<SchoolRecord>> getImageSliderList();

    /*
   view_user_details(subID, usertypeID, schoolyearID)
   */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_user_details.php")
    Call<ApiResponse> getUserDetails(
            @retrofit2.http.Field("subID") String subID,
            @retrofit2.http.Field("usertypeID") String usertypeID,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /**
     * Invoice list for one student and school year.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_student_invoice.php")
    Call<List<SchoolRecord>> getStudentInvoiceList(
            @retrofit2.http.Field("studentID") String studentID,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /*
Transport Route
*/
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("get_route.php")
    Call<ApiResponse> getRoute(
            @retrofit2.http.Field("transportID") String transportID
    );

    /*
Emergency Leave
*/
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("insert_emergency_leave.php")
    Call<ResponseBody> insertEmergencyLeave(
            @retrofit2.http.Field("studentID") String studentID,
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("sectionID") String sectionID,
            @retrofit2.http.Field("parentID") String parentID,
            @retrofit2.http.Field("username") String username,
            @retrofit2.http.Field("parson_name") String personName,
            @retrofit2.http.Field("parson_adhar_no") String personAadharNo,
            @retrofit2.http.Field("parson_phone") String personPhone,
            @retrofit2.http.Field("leave_reason") String leaveReason,
            @retrofit2.http.Field("schoolyearID") String schoolyearID);

    /**
     * Every part of the mark is a separate string, including month-year, day and the value in
     * "att", so the caller must format each one as the script expects. The raw ResponseBody must
     * be closed by the caller.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("scan_attendance.php")
    Call<ResponseBody> markScanAttendance(
            @retrofit2.http.Field("schoolyearID") String schoolyearID,
            @retrofit2.http.Field("studentID") String studentID,
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("sectionID") String sectionID,
            @retrofit2.http.Field("userID") String userID,
            @retrofit2.http.Field("monthyear") String monthyear,
            @retrofit2.http.Field("usertype") String usertype,
            @retrofit2.http.Field("day") String day,
            @retrofit2.http.Field("att") String att
    );

    /**
     * Returns an ApiResponse wrapper rather than a list, unlike the teacher attendance call.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_student_attendance.php")
    Call<ApiResponse> getStudentAttendance(
            @retrofit2.http.Field("studentID") String studentID,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /**
     * Fetches events with a bare GET; nothing from the stored profile is sent.
     */
    @retrofit2.http.GET("view_event.php")
    Call<List<SchoolRecord>> getEvents();

    /**
     * Sends exactly the same request as getRoute: the same script and the single transportID
     * field.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("get_route.php")
    Call<ApiResponse> getRouteByTransportId(
            @retrofit2.http.Field("transportID") String transportID
    );

    /**
     * Uses the same std, sec and school_name text keys as getStudentMarksForTeacher, plus
     * "months", "day" and the school year ID.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("getattendencenormal.php")
    Call<List<SchoolRecord>> getAttendenceNoraml(
            @retrofit2.http.Field("months") String months,
            @retrofit2.http.Field("school_name") String schoolName,
            @retrofit2.http.Field("std") String std,
            @retrofit2.http.Field("sec") String sec,
            @retrofit2.http.Field("day") String day,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /*
       update_leave()
    */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("update_leave.php")
    Call<SchoolRecord> updateLeave(
            @retrofit2.http.Field("leaveID") String leaveID,
            @retrofit2.http.Field("parmissionID") String parmissionID,
            @retrofit2.http.Field("p_time") String time,
            @retrofit2.http.Field("p_usertype") String usertype,
            @retrofit2.http.Field("image_path") String imagePath,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /**
     * Only the school year is sent, so the request does not narrow the leave list by student or
     * class.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_leaves.php")
    Call<List<SchoolRecord>> getLeaveList(
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /*
     view_holiday.php
     */
    @retrofit2.http.GET("view_holiday.php")
    Call<List<SchoolRecord>> getHoliday();

    /*
    view_homework.php
   */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_homework.php")
    Call<ApiResponse> getHomeworkList(
            @retrofit2.http.Field("classesID") String classId,
            @retrofit2.http.Field("sectionID") String sectionId,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /**
     * insert home work
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("insert_homework.php")
    Call<ResponseBody> insertHomeWork(
            @retrofit2.http.Field("teacherID") String teacherID,
            @retrofit2.http.Field("std") String std,
            @retrofit2.http.Field("sec") String sec,
            @retrofit2.http.Field("subject") String subject,
            @retrofit2.http.Field("image_path") String imagePath,
            @retrofit2.http.Field("texts") String texts,
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("sectionID") String sectionID,
            @retrofit2.http.Field("schoolyearID") String schoolyearID,
            @retrofit2.http.Field("subjectID") String subjectID
    );

    /**
     * No arguments, and the exam list comes back in an ApiResponse wrapper.
     */
    @retrofit2.http.GET("get_exams.php")
    Call<ApiResponse> getExamListOne();

    /**
     * Posts one mark for one student and one subject per call. It carries both the IDs (examID,
     * subjectID) and the names (exam, subject), so saving a whole class takes one call per student
     * per subject.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("insert_subject_marks.php")
    Call<ApiResponse> inserSubjectMarks(
            @retrofit2.http.Field("schoolyearID") String schoolyearID,
            @retrofit2.http.Field("examID") String examID,
            @retrofit2.http.Field("exam") String exam,
            @retrofit2.http.Field("studentID") String studentID,
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("subjectID") String subjectID,
            @retrofit2.http.Field("subject") String subject,
            @retrofit2.http.Field("mark") String mark
    );

    /*
    Upload/change
    */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("update_profiless.php")
    Call<SchoolRecord> uploadProfile(
            @retrofit2.http.Part MultipartBody.Part file,
            @retrofit2.http.Part("file") RequestBody part
    );

    /*
      view_exam_timetable.php
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_exam_timetable.php")
    Call<List<SchoolRecord>> getTimeTableTable(
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("sectionID") String sectionID,
            @retrofit2.http.Field("exam_type") String examId,
            @retrofit2.http.Field("schoolyearID") String schoolyearId
    );

    /**
     * Due amounts for one student and year, returned as a list.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("due_amount.php")
    Call<List<SchoolRecord>> getDueAmounts(
            @retrofit2.http.Field("studentID") String studentID,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /**
     * Chart data comes back as a plain SchoolRecord list from a bare GET.
     */
    @retrofit2.http.GET("pchart.php")
    Call<List<SchoolRecord>> getPieChart();

    /*
    view_daily_routine
    */

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_daily_routine.php")
    Call<List<SchoolRecord>> getDailyRoutine(
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("sectionID") String sectionID,
            @retrofit2.http.Field("day") String day,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /**
     * Teacher timetable for one day and year. The day string is passed through unchanged.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_teacher_routein.php")
    Call<List<SchoolRecord>> getTeacherRoutineTable(
            @retrofit2.http.Field("teacherID") String teacherID,
            @retrofit2.http.Field("day") String day,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /**
     * No parameters, and the year list comes back in an ApiResponse wrapper.
     */
    @retrofit2.http.GET("get_school_year.php")
    Call<ApiResponse> getSchoolYear();

    /**
     * Narrows results by class, section, student, examID and year. getResults, earlier in this
     * interface, uses an "exam" field and sends no sectionID.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("view_student_results.php")
    Call<ApiResponse> getStudentSelectedResult(
            @retrofit2.http.Field("classesID") String classId,
            @retrofit2.http.Field("sectionID") String sectionId,
            @retrofit2.http.Field("studentID") String studentId,
            @retrofit2.http.Field("examID") String examId,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /*
    get_teachar_classes.php
    */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("get_teachar_classes.php")
    Call<ApiResponse> getTeachingClasses(
            @retrofit2.http.Field("teacherID") String teacherID
    );

    /**
     * The key here is "user_type" with an underscore, and the server sees it as a different name
     * from the "usertype" and "usertypeID" keys used elsewhere.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("getAllTeacher.php")
    Call<List<SchoolRecord>> getAllTeacherList(
            @retrofit2.http.Field("user_type") String user_type
    );

    /**
     * Subjects for one teacher within one class, returned in an ApiResponse wrapper.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("get_teacher_subject.php")
    Call<ApiResponse> getTeacherSubjectList(
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("teacherID") String teacherID
    );

    /*
    get_teacher_name.php
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("get_teacher_name.php")
    Call<ResponseBody> getTeacherNameAvailability(
            @retrofit2.http.Field("school_name") String schoolName,
            @retrofit2.http.Field("usertype") String userType
    );

    /*
    get_standerds.php
    */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("get_standerds.php")
    Call<ApiResponse> getStanderds(
            @retrofit2.http.Field("teacherID") String teacherID
    );

    /**
     * Identical request to getImageSliderList.
     */
    @retrofit2.http.GET("view_image_slider.php")
    Call<List<SchoolRecord>> getImageSlider();

    /**
     * Bare GET; no class, section or year is sent.
     */
    @retrofit2.http.GET("view_assignment.php")
    Call<List<SchoolRecord>> getAssignments();

    /*
    getsection.php
    */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("getsection.php")
    Call<ApiResponse> getSections(
            @retrofit2.http.Field("classesID") String classesID,
            @retrofit2.http.Field("schoolyearID") String schoolyearID
    );

    /*
    Teacher check-in with location
    */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("teacher_in.php")
    Call<SchoolRecord> teacherIn(
            @retrofit2.http.Field("schoolyearID") String schoolyearID,
            @retrofit2.http.Field("teacherID") String teacherID,
            @retrofit2.http.Field("lat") String lat,
            @retrofit2.http.Field("long") String lng,
            @retrofit2.http.Field("usertypeID") String usertypeID,
            @retrofit2.http.Field("location_address") String locationAddress
    );

    /*
    Teacher check-out with location
    */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("teacher_out.php")
    Call<SchoolRecord> teacherOut(
            @retrofit2.http.Field("ta_id") String taId,
            @retrofit2.http.Field("lat") String lat,
            @retrofit2.http.Field("long") String lng,
            @retrofit2.http.Field("location_address") String locationAddress
    );

}
