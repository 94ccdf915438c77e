/*
 * Mirrors a JSON object as one flat set of values. Gson binds each field to the key named in its
 * SerializedName annotation and ignores JSON keys that have no matching field. Fields whose keys
 * are absent stay at their Java defaults: null for the String and Float fields, 0 for year and
 * false for success. Nearly every value is held as a String, so numbers, dates and flags arrive as
 * text and any parsing falls to the caller. There are no setters, so values enter through Gson's
 * reflection and leave through the getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A single class covers every shape of JSON it is parsed from. An instance built from an object
 * carrying only a few keys leaves every other getter returning null, so callers must check the
 * getters they depend on.
 */
public class SchoolRecord {

    /**
     * Gson matches keys case-sensitively, so this field binds only the exact key examID, not
     * examid.
     */
    @SerializedName("examID")
    @Expose
    private String examID;
    @SerializedName("a16")
    @Expose
    private String a16;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("exam")
    @Expose
    private String exam;
    @SerializedName("a17")
    @Expose
    private String a17;
    /**
     * The JSON key ftime differs from the field name, and Gson uses the annotation value. The Java
     * field can be renamed freely, but the annotation text must match the key exactly.
     */
    @SerializedName("ftime")
    @Expose
    private String fromTime;
    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("a18")
    @Expose
    private String a18;
    /**
     * Read from ttime, the partner of ftime. Both are kept as raw text with no format check, so an
     * end before a start is not detected here.
     */
    @SerializedName("ttime")
    @Expose
    private String toTime;
    /**
     * Snake-case keys such as father_name reach camelCase fields only through the annotation.
     * Without it, Gson would look for a key named fatherName instead.
     */
    @SerializedName("father_name")
    @Expose
    private String fatherName;
    @SerializedName("a19")
    @Expose
    private String a19;
    @SerializedName("teacher")
    @Expose
    private String teacher;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("a20")
    @Expose
    private String a20;
    @SerializedName("student")
    @Expose
    private String student;
    @SerializedName("sex")
    @Expose
    private String sex;
    @SerializedName("a21")
    @Expose
    private String a21;
    /**
     * user, username and userID are three distinct keys, and each getter returns only its own
     * field.
     */
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("religion")
    @Expose
    private String religion;
    @SerializedName("a22")
    @Expose
    private String a22;
    /**
     * Unlike most of its neighbours, this field lacks Expose. A Gson built with
     * excludeFieldsWithoutExposeAnnotation never fills or writes it, while a default Gson binds it
     * normally.
     */
    @SerializedName("description")
    private String description;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("a23")
    @Expose
    private String a23;
    /**
     * Also lacks Expose, so like description it is filled only when the parsing Gson does not
     * restrict itself to exposed fields.
     */
    @SerializedName("deadlinedate")
    private String deadlineDate;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("a24")
    @Expose
    private String a24;
    @SerializedName("passmark")
    @Expose
    private String passMark;
    @SerializedName("adhar")
    @Expose
    private String adhar;
    @SerializedName("a25")
    @Expose
    private String a25;
    @SerializedName("finalmark")
    @Expose
    private String finalMark;
    @SerializedName("roll")
    @Expose
    private String roll;
    @SerializedName("a26")
    @Expose
    private String a26;
    @SerializedName("subject_author")
    @Expose
    private String subjectAuthor;
    @SerializedName("bloodgroup")
    @Expose
    private String bloodGroup;
    @SerializedName("a27")
    @Expose
    private String a27;
    /**
     * This key starts with a capital S, and Gson treats StudentMenu and studentMenu as different
     * keys.
     */
    @SerializedName("StudentMenu")
    @Expose
    private String studentMenu;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("a28")
    @Expose
    private String a28;
    /**
     * The only int field. An absent year leaves 0, and a value Gson cannot read as an integer
     * makes the whole parse fail with JsonSyntaxException.
     */
    @SerializedName("year")
    @Expose
    private int year;
    @SerializedName("classesID")
    @Expose
    private String classesID;
    @SerializedName("a29")
    @Expose
    private String a29;
    /**
     * A boxed Float without Expose, so it stays null both when the key is absent and when a
     * restricted Gson skips it.
     */
    @SerializedName("growth_rate")
    private Float growthRate;
    @SerializedName("sectionID")
    @Expose
    private String sectionID;
    @SerializedName("a30")
    @Expose
    private String a30;
    /**
     * Has no Expose, and the key keeps the spelling expanceamount. Renaming the field is harmless,
     * but changing the annotation string would stop the value from binding.
     */
    @SerializedName("expanceamount")
    private String expanceAmount;
    @SerializedName("registerNO")
    @Expose
    private String registerNO;
    @SerializedName("a31")
    @Expose
    private String a31;
    @SerializedName("parents")
    @Expose
    private String parents;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("subjectID")
    @Expose
    private String subjectID;
    @SerializedName("library")
    @Expose
    private String library;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("hostel")
    @Expose
    private String hostel;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("transport")
    @Expose
    private String transport;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * photo and image_path are separate keys bound to separate fields; neither getter falls back
     * to the other.
     */
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("room")
    @Expose
    private String room;
    @SerializedName("parentID")
    @Expose
    private String parentID;
    @SerializedName("mark")
    @Expose
    private String mark;
    @SerializedName("parentsID")
    @Expose
    private String parentsID;
    @SerializedName("percentage")
    @Expose
    private String percentage;
    /**
     * The key schoolyearID mixes lower and upper case. JSON that uses schoolYearID would not
     * match, and the field would stay null.
     */
    @SerializedName("schoolyearID")
    @Expose
    private String schoolYearID;
    @SerializedName("leaveID")
    @Expose
    private String leaveID;
    @SerializedName("schoolyear")
    @Expose
    private String schoolYear;
    /**
     * The field and key keep the parson spelling used in the JSON; the three parson_ keys bind to
     * three separate fields.
     */
    @SerializedName("parson_name")
    @Expose
    private String parsonName;
    @SerializedName("schoolyeartitle")
    @Expose
    private String schoolYearTitle;
    @SerializedName("parson_adhar_no")
    @Expose
    private String parsonAdharNo;
    @SerializedName("school_name")
    @Expose
    private String schoolName;
    @SerializedName("usertypeID")
    @Expose
    private String userTypeID;
    @SerializedName("parson_phone")
    @Expose
    private String parsonPhone;
    @SerializedName("school_url")
    @Expose
    private String schoolUrl;
    @SerializedName("create_date")
    @Expose
    private String createDate;
    @SerializedName("ta_id")
    @Expose
    private String taId;
    @SerializedName("student_name")
    @Expose
    private String studentName;
    @SerializedName("modify_date")
    @Expose
    private String modifyDate;
    @SerializedName("invoiceID")
    @Expose
    private String invoiceID;
    @SerializedName("api_key")
    @Expose
    private String apiKey;
    @SerializedName("create_username")
    @Expose
    private String createUsername;
    @SerializedName("feetype")
    @Expose
    private String feeType;
    @SerializedName("std")
    @Expose
    private String std;
    @SerializedName("active")
    @Expose
    private String active;
    /**
     * Amounts are Strings, so a JSON number is stored as its text and non-numeric text is accepted
     * as is. Any arithmetic needs a parse that can fail.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("stop_no")
    @Expose
    private String stopNo;
    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("transportID")
    @Expose
    private String transportID;
    @SerializedName("jod")
    @Expose
    private String jod;
    @SerializedName("paidstatus")
    @Expose
    private String paidStatus;
    @SerializedName("stop_place")
    @Expose
    private String stopPlace;
    @SerializedName("teacherID")
    @Expose
    private String teacherID;
    @SerializedName("ta_in_status")
    @Expose
    private String taInStatus;
    @SerializedName("stop_name")
    @Expose
    private String stopName;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("paymentID")
    @Expose
    private String paymentID;
    @SerializedName("route_no")
    @Expose
    private String routeNo;
    @SerializedName("monthyear")
    @Expose
    private String monthYear;
    @SerializedName("paymentamount")
    @Expose
    private String paymentAmount;
    @SerializedName("route")
    @Expose
    private String route;
    @SerializedName("months")
    @Expose
    private String months;
    @SerializedName("paymenttype")
    @Expose
    private String paymentType;
    @SerializedName("vehicle")
    @Expose
    private String vehicle;
    @SerializedName("a1")
    @Expose
    private String a1;
    @SerializedName("paymentdate")
    @Expose
    private String paymentDate;
    @SerializedName("fare")
    @Expose
    private String fare;
    @SerializedName("a2")
    @Expose
    private String a2;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("a3")
    @Expose
    private String a3;
    @SerializedName("bookID")
    @Expose
    private String bookID;
    @SerializedName("image_path")
    @Expose
    private String imagePath;
    @SerializedName("a4")
    @Expose
    private String a4;
    @SerializedName("issueID")
    @Expose
    private String issueID;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("a5")
    @Expose
    private String a5;
    @SerializedName("book")
    @Expose
    private String book;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("a6")
    @Expose
    private String a6;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("a7")
    @Expose
    private String a7;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("a8")
    @Expose
    private String a8;
    @SerializedName("issue_date")
    @Expose
    private String issueDate;
    @SerializedName("teacher_name")
    @Expose
    private String teacherName;
    @SerializedName("a9")
    @Expose
    private String a9;
    /**
     * issue_date, due_date and return_date are all text. Comparing them as Strings only orders
     * them correctly if all three share a fixed-width, year-first format; otherwise they need
     * parsing.
     */
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("texts")
    @Expose
    private String texts;
    @SerializedName("a10")
    @Expose
    private String a10;
    @SerializedName("return_date")
    @Expose
    private String returnDate;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("a11")
    @Expose
    private String a11;
    /**
     * Package-private and not annotated with Expose. As a primitive boolean it reads false both
     * for an explicit false and for a missing key, so a missing flag looks the same as a failure.
     */
    @SerializedName("success")
    boolean success;
    @SerializedName("studentID")
    @Expose
    private String studentID;
    @SerializedName("a12")
    @Expose
    private String a12;
    /**
     * Package-private like success, also without Expose, and null when the key is absent.
     */
    @SerializedName("message")
    String message;
    @SerializedName("systemadminID")
    @Expose
    private String systemAdminID;
    @SerializedName("a13")
    @Expose
    private String a13;
    @SerializedName("fdate")
    @Expose
    private String fromDate;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("a14")
    @Expose
    private String a14;
    @SerializedName("tdate")
    @Expose
    private String toDate;
    @SerializedName("edate")
    @Expose
    private String edate;
    @SerializedName("a15")
    @Expose
    private String a15;
    @SerializedName("title")
    @Expose
    private String title;

    public String getA5() {
        return a5;
    }

    public String getMonths() {
        return months;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getA6() {
        return a6;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getA7() {
        return a7;
    }

    /**
     * Returns only the name key. It does not fall back to student_name or teacher_name, which have
     * their own getters.
     */
    public String getName() {
        return name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getA8() {
        return a8;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public String getTexts() {
        return texts;
    }

    public String getA9() {
        return a9;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public String getActive() {
        return active;
    }

    public String getParents() {
        return parents;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getAddress() {
        return address;
    }

    public String getParentsID() {
        return parentsID;
    }

    public String getTransport() {
        return transport;
    }

    public String getAdhar() {
        return adhar;
    }

    public String getParsonAdharNo() {
        return parsonAdharNo;
    }

    public String getTransportID() {
        return transportID;
    }

    public String getAmount() {
        return amount;
    }

    public String getParsonName() {
        return parsonName;
    }

    public String getToTime() {
        return toTime;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getParsonPhone() {
        return parsonPhone;
    }

    public String getUser() {
        return user;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Pass mark, final mark and mark are separate Strings, so comparing them needs numeric parsing
     * by the caller. String order is lexicographic: "9" sorts after "10".
     */
    public String getPassMark() {
        return passMark;
    }

    public String getUserID() {
        return userID;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getBook() {
        return book;
    }

    public String getPaymentID() {
        return paymentID;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public String getBookID() {
        return bookID;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getClassesID() {
        return classesID;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    /**
     * A result of 0 cannot be told apart from an absent year key.
     */
    public int getYear() {
        return year;
    }

    public String getCountry() {
        return country;
    }

    public String getPaymentType() {
        return paymentType;
    }

    /**
     * False covers both an explicit false and a missing success key.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getCreateUsername() {
        return createUsername;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate() {
        return date;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDay() {
        return day;
    }

    public String getPrice() {
        return price;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public String getRegisterNO() {
        return registerNO;
    }

    /**
     * Null when an Expose-only Gson skipped description or when the key was missing from the JSON.
     */
    public String getDescription() {
        return description;
    }

    public String getReligion() {
        return religion;
    }

    public String getDesignation() {
        return designation;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getDetails() {
        return details;
    }

    public String getRoll() {
        return roll;
    }

    public String getDiscount() {
        return discount;
    }

    public String getRoom() {
        return room;
    }

    public String getDob() {
        return dob;
    }

    public String getRoute() {
        return route;
    }

    public String getA1() {
        return a1;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public String getA10() {
        return a10;
    }

    public String getEdate() {
        return edate;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getA11() {
        return a11;
    }

    public String getEmail() {
        return email;
    }

    public String getSchoolUrl() {
        return schoolUrl;
    }

    public String getA12() {
        return a12;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public String getA13() {
        return a13;
    }

    public String getExam() {
        return exam;
    }

    public String getSchoolYearID() {
        return schoolYearID;
    }

    public String getA14() {
        return a14;
    }

    public String getExamID() {
        return examID;
    }

    public String getSchoolYearTitle() {
        return schoolYearTitle;
    }

    public String getA15() {
        return a15;
    }

    /**
     * Carries the same Expose caveat as description and deadlineDate.
     */
    public String getExpanceAmount() {
        return expanceAmount;
    }

    public String getSection() {
        return section;
    }

    public String getA16() {
        return a16;
    }

    public String getFare() {
        return fare;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getA17() {
        return a17;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getSex() {
        return sex;
    }

    public String getA18() {
        return a18;
    }

    /**
     * fdate and tdate are raw strings; no date parsing or range check happens here.
     */
    public String getFromDate() {
        return fromDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getA19() {
        return a19;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getState() {
        return state;
    }

    public String getA2() {
        return a2;
    }

    public String getFinalMark() {
        return finalMark;
    }

    public String getStd() {
        return std;
    }

    public String getA20() {
        return a20;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getStopNo() {
        return stopNo;
    }

    public String getA21() {
        return a21;
    }

    /**
     * May return null. Assigning the result to a primitive float unboxes it and throws
     * NullPointerException when the key was absent.
     */
    public Float getGrowthRate() {
        return growthRate;
    }

    public String getStopPlace() {
        return stopPlace;
    }

    public String getA22() {
        return a22;
    }

    public String getHostel() {
        return hostel;
    }

    public String getStopName() {
        return stopName;
    }

    public String getA23() {
        return a23;
    }

    /**
     * id and the many specific ID keys, such as studentID and teacherID, are independent fields
     * with no link between them.
     */
    public String getId() {
        return id;
    }

    public String getStudent() {
        return student;
    }

    public String getA24() {
        return a24;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getStudentID() {
        return studentID;
    }

    public String getA25() {
        return a25;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    /**
     * Bound to the capitalised StudentMenu key, so it is null when the JSON uses a lowercase
     * spelling.
     */
    public String getStudentMenu() {
        return studentMenu;
    }

    public String getA26() {
        return a26;
    }

    public String getIssueID() {
        return issueID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getA27() {
        return a27;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getSubject() {
        return subject;
    }

    public String getA28() {
        return a28;
    }

    public String getJod() {
        return jod;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public String getA29() {
        return a29;
    }

    public String getLeaveID() {
        return leaveID;
    }

    public String getSubjectAuthor() {
        return subjectAuthor;
    }

    public String getA3() {
        return a3;
    }

    public String getLibrary() {
        return library;
    }

    public String getSystemAdminID() {
        return systemAdminID;
    }

    public String getA30() {
        return a30;
    }

    public String getMark() {
        return mark;
    }

    public String getTaId() {
        return taId;
    }

    public String getA31() {
        return a31;
    }

    /**
     * Filled only when the JSON carries a message key and success is read alongside it; neither
     * depends on the other here.
     */
    public String getMessage() {
        return message;
    }

    public String getTaInStatus() {
        return taInStatus;
    }

    public String getA4() {
        return a4;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    /**
     * Paired with getFromDate, but the two are independent: this returns null when tdate is absent
     * even if fdate is present.
     */
    public String getToDate() {
        return toDate;
    }

}
