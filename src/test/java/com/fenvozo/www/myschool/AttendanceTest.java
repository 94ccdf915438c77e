/*
 * Drives the attendance screens under Robolectric with a fresh stub server and a teacher signed in
 * before every test. open starts a screen with the same extras the drawer passes. thisMonth asks
 * the server directly over OkHttp, so checks of stored attendance do not depend on the screen's
 * own display. Scanner results are fed in through ShadowActivity, and waitFor idles the main
 * looper until each asynchronous answer has reached the views.
 */
package com.fenvozo.www.myschool;

import static com.fenvozo.www.myschool.AppTestSupport.text;
import static com.fenvozo.www.myschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import schoolserver.StubSchoolServer;

/** Scan and normal attendance (ScanAttendence) and the student list (View_student_details_by_teacher). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Two-digit month, a dash and a four-digit year: the key the server uses for one attendance
     * row.
     */
    private static final String MONTH = new SimpleDateFormat("MM-yyyy").format(new Date());
    /**
     * The day column is "a" plus the day number without a leading zero; parseInt turns "05" into
     * 5, giving "a5".
     */
    private static final String DAY = "a" + Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
    private StubSchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("teacher", "teacher123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Opens the screen as HomeNavigationDrawer does. */
    private static <T extends Activity> T open(Class<T> screen, String subOption) {
        // subID "1" is the value every test here opens with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("suboption", subOption).putExtra("subID", "1");
        // setup runs create, start and resume, so the screen's first network requests are already
        // queued when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The student's attendance row of this month, as view_student_attendance.php answers it. */
    private JsonObject thisMonth(String studentId) throws Exception {
        // The school year comes from the preferences signIn saved, so the query matches the year
        // the screen wrote to.
        Request request = new Request.Builder().url(server.baseUrl() + "view_student_attendance.php").post(new FormBody.Builder()
                .add("studentID", studentId).add("schoolyearID", RuntimeEnvironment.getApplication()
                .getSharedPreferences("LoginDetails", 0).getString("schoolyearID", "")).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Returns the first row whose monthyear equals this month, or an empty object when there
        // is none.
        for (JsonElement row : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("month_years")) {
            if (row.getAsJsonObject().get("monthyear").getAsString().equals(MONTH)) {
                return row.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    @Test
    public void scannedCardStoresPresentAndScansAgainThenFinishedOpensTheBusRoute() throws Exception {
        ScanAttendence activity = open(ScanAttendence.class, "ScanAttendance");
        ShadowActivity shadow = shadowOf(activity);
        // Opening in scan mode starts a scanner for a result at once; its intent is taken here so
        // the test can answer it.
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        // The scan text carries the student, section and class IDs as attributes, which the screen
        // reads to store attendance.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "<PrintLetterBarcodeData name=\"Rohan Shinde\" studentID=\"2\" sectionID=\"1\" classesID=\"1\"/>"));
        // A second started scan shows that the screen stored the first result and began scanning
        // again.
        waitFor(() -> shadow.getNextStartedActivityForResult() != null);

        assertEquals("Rohan Shinde", text(activity.getWindow().getDecorView(), R.id.textViewName));
        JsonObject month = thisMonth("2");
        assertEquals("P", month.get(DAY).getAsString());
        assertEquals("2", month.get("userID").getAsString());
        // Besides the present mark, the stored row records the signed-in user's ID and user type
        // as "2".
        assertEquals("2", month.get("usertype").getAsString());

        activity.findViewById(R.id.finished).performClick();
        assertEquals(SchoolBusRoute.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyScanReturnsHomeWithResultNotFound() {
        ScanAttendence activity = open(ScanAttendence.class, "ScanAttendance");
        ShadowActivity shadow = shadowOf(activity);
        // A cancelled scan with no data should send the user home with a toast and finish this
        // screen.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(activity::isFinishing);

        assertEquals(HomeNavigationDrawer.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Result Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAStudentMarksTheRowGreenAndStoresPresent() throws Exception {
        ScanAttendence activity = open(ScanAttendence.class, "NormalAttendance");
        RecyclerView list = activity.findViewById(R.id.view_student_detailby_teacherS);
        // The seed has two students in the first class and section.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Sara Patil", text(row, R.id.tx_aat_by_teac_name));

        row.findViewById(R.id.layoutteachersatt).performClick();
        String answer = "Attendance P saved for student 1 on " + DAY + " of " + MONTH;
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Color.GREEN, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals("P", thisMonth("1").get(DAY).getAsString());

        // With the server gone, the save fails and the second row must end transparent again
        // rather than stay green.
        AppTestSupport.stopServer(); // a tap that can't be saved doesn't stay green
        View other = list.getChildAt(1);
        other.findViewById(R.id.layoutteachersatt).performClick();
        waitFor(() -> ((ColorDrawable) other.getBackground()).getColor() == Color.TRANSPARENT);
    }

    @Test
    public void pickingAnotherClassAfterASectionListsThatClassesSectionsOnly() {
        ScanAttendence activity = open(ScanAttendence.class, "NormalAttendance");
        RecyclerView list = activity.findViewById(R.id.view_student_detailby_teacherS);
        Spinner sections = activity.findViewById(R.id.spinnersectionS);
        waitFor(() -> list.getChildCount() == 2);

        ((Spinner) activity.findViewById(R.id.spinnerclassS)).setSelection(1);
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tx_aat_by_teac_name).equals("Nikhil Rao"));
        // Only the new class's single section is listed, with none carried over from the first
        // class.
        assertEquals(1, sections.getAdapter().getCount());
    }

    @Test
    public void studentListShowsTheStudentsOfTheFirstClassAndSectionThenOfAnotherClass() {
        View_student_details_by_teacher activity = open(View_student_details_by_teacher.class, "Teacher");
        RecyclerView list = activity.findViewById(R.id.view_student_detailby_teacherS);
        waitFor(() -> list.getChildCount() == 2);

        View row = list.getChildAt(1);
        assertEquals("Rohan Shinde", text(row, R.id.v_s_d_name));
        assertEquals("Roll No: 13", text(row, R.id.v_s_d_roll));
        assertEquals("Class: 5 A", text(row, R.id.v_s_d_class));

        ((Spinner) activity.findViewById(R.id.spinnerclassS)).setSelection(1);
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.v_s_d_name).equals("Nikhil Rao"));
    }

    @Test
    public void classWithoutSectionsGivesSnackbarWhoseTryAgainReloadsTheClassesOnce() {
        View_student_details_by_teacher activity = open(View_student_details_by_teacher.class, "Teacher");
        Spinner classes = activity.findViewById(R.id.spinnerclassS);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.view_student_detailby_teacherS)).getChildCount() == 2);

        // Position 2 is a class with no sections in the seed, which leads to the snackbar.
        classes.setSelection(2);
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Sorry No Data Found", text(activity.getWindow().getDecorView(),
                com.google.android.material.R.id.snackbar_text).trim());

        // Kept to compare identity, because only a new adapter shows that the classes were
        // reloaded.
        Object before = classes.getAdapter();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor(() -> classes.getAdapter() != before);
        // Three classes again after one reload, so the list is replaced rather than added to.
        assertEquals(3, classes.getAdapter().getCount());
    }
}
