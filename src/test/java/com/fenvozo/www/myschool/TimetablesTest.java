/*
 * Covers the daily and exam timetables under Robolectric against the stub school server: viewing
 * them as a student or teacher, and posting new periods and exams as a teacher. signIn writes the
 * school year and UserDetails preferences that the screens read, so it must run before each screen
 * is built. The rows helper finds a ViewPager page's fragment, forces its RecyclerView to lay out
 * every row and collects one text from each row. Some tests then read the stub server back through
 * AppTestSupport.api() to confirm what a screen posted. Others point the stored URL at a silent
 * socket or a stopped server to test failures.
 */
package com.fenvozo.www.myschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.model.SchoolRecord;
import app.timetable.FirstUnitTestFragment;
import app.timetable.MondayFragment;
import app.timetable.SecondUnitTestFragment;
import app.timetable.TuesdayFragment;

/** The daily and exam timetables, viewed and inserted. */
@RunWith(RobolectricTestRunner.class)
public class TimetablesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server handle is not kept: these tests reach the server only through
        // AppTestSupport.api() and the stored URL.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Signs in, picks the school year and saves UserDetails the way HomeNavigationDrawer does. */
    private void signIn(String username, String password) throws Exception {
        AppTestSupport.signIn(username, password);
        // School year id "2" is the one that later API reads pass as their last argument, so
        // posted rows land where those reads look.
        new LoginPrefs(app).saveSchoolYear("2", "2024-2025");
        // commit() writes synchronously, so the values are in place before the next activity's
        // onCreate reads them.
        app.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString("school_name",
                "Green Valley Public School").putString("studentID", "1").putString("std", "5")
                .putString("sec", "A").putString("section", "A").putString("class_teacher", "5A").commit();
    }

    /** The texts of one view id in each row of the RecyclerView of a ViewPager page. */
    private static List<String> rows(FragmentActivity activity, Class<? extends Fragment> page, int listId, int textId) {
        // The loop keeps the last fragment of the given class. If none match, view stays null and
        // the findViewById call below throws.
        View view = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            view = page.isInstance(fragment) ? fragment.getView() : view;
        }
        RecyclerView list = view.findViewById(listId);
        // The adapter is set only after the server replies, so the test polls for it first.
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        // A RecyclerView that has never been measured has no child views, so it is given an exact
        // width of 1000 and an unspecified height. This lays out every item, and getChildCount
        // then equals the number of rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // A row without the text view becomes "no data", which is how the empty-exam row of
            // the second unit test shows up as List.of("no data").
            texts.add(text == null ? "no data" : text.getText().toString());
        }
        return texts;
    }

    private static List<String> dailyRows(FragmentActivity activity, Class<? extends Fragment> day) {
        return rows(activity, day, R.id.dailyrecyclerview, R.id.tx_subject_time_table);
    }

    @Test
    public void dailyTimetableListsEachDayOfTheClassForAStudentAndOfTheTeacherForATeacher() throws Exception {
        signIn("student", "student123");
        DailyTimeTables activity = Robolectric.buildActivity(DailyTimeTables.class).setup().get();
        // A student sees the days of their class; a teacher, signed in below, sees the teacher's
        // own periods, so Monday differs between the two.
        assertEquals(List.of("English", "Maths", "Science"), dailyRows(activity, MondayFragment.class));
        assertEquals(List.of("Maths", "English"), dailyRows(activity, TuesdayFragment.class));

        // signIn overwrites the saved session and preferences, so the next screen built loads the
        // teacher's timetable.
        signIn("teacher", "teacher123");
        activity = Robolectric.buildActivity(DailyTimeTables.class).setup().get();
        assertEquals(List.of("English", "Maths"), dailyRows(activity, MondayFragment.class));
    }

    @Test
    public void dailyTimetableOfAnotherUserTypeToasts() throws Exception {
        signIn("admin", "admin123");
        Robolectric.buildActivity(DailyTimeTables.class).setup();
        // No waitFor is needed: the toast for the admin user type appears during setup, before any
        // request is made.
        assertEquals("No User Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examTimetableListsTheExamOrShowsTheNoDataRow() throws Exception {
        signIn("student", "student123");
        ExamTimetables activity = Robolectric.buildActivity(ExamTimetables.class).setup().get();
        assertEquals(List.of("22-07-2024", "23-07-2024", "24-07-2024"),
                rows(activity, FirstUnitTestFragment.class, R.id.listview_time_table_dailys, R.id.tx_datess));
        assertEquals(List.of("no data"),
                rows(activity, SecondUnitTestFragment.class, R.id.listview_time_table_dailys, R.id.tx_datess));
    }

    @Test
    public void leavingATimetableBeforeItsReplyArrivesIsQuietAndATeachersFailedRoutineSaysSo() throws Exception {
        signIn("teacher", "teacher123");
        // Port 0 lets the system choose a free port, which is then written as the stored server
        // URL.
        try (ServerSocket silent = new ServerSocket(0)) { // takes the requests and never answers them
            app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit()
                    .putString("urls", "http://127.0.0.1:" + silent.getLocalPort() + "/").commit();
            // Each screen is destroyed while its request is still waiting for a reply.
            Robolectric.buildActivity(DailyTimeTables.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(ExamTimetables.class).setup().pause().stop().destroy();
        } // closing it fails the requests, whose callbacks then find their screens gone
        // Clears earlier toasts, so the count below includes only toasts from the late failure
        // callbacks.
        ShadowToast.reset();
        // Gives the network threads time to report their failures before the main looper runs the
        // queued callbacks.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        signIn("teacher", "teacher123");
        // Stopping the server after sign-in makes the teacher's routine request fail with a
        // connection error, which shows the "Failed" toast.
        AppTestSupport.stopServer();
        Robolectric.buildActivity(DailyTimeTables.class).setup();
        AppTestSupport.waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    private InsertTimeTable insertPeriod() {
        InsertTimeTable activity = Robolectric.buildActivity(InsertTimeTable.class).setup().get();
        Spinner teachers = activity.findViewById(R.id.spinner_teachar_name_timetable);
        // The teacher spinner fills from a server reply, so the test waits for its adapter before
        // reading the first entry.
        AppTestSupport.waitFor(() -> teachers.getAdapter() != null);
        assertEquals("Tarun Deshmukh", teachers.getAdapter().getItem(0));
        ((Spinner) activity.findViewById(R.id.spinner_subject_timetable)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.spinner_day_timetable)).setSelection(1);
        ((EditText) activity.findViewById(R.id.edt_start_time)).setText("11:00");
        ((EditText) activity.findViewById(R.id.edt_end_time)).setText("11:45");
        activity.findViewById(R.id.btn_insert_time_table).performClick();
        return activity;
    }

    @Test
    public void insertTimeTablePostsATuesdayPeriodThatTheStudentsTuesdayPageThenShows() throws Exception {
        signIn("teacher", "teacher123");
        InsertTimeTable activity = insertPeriod();
        AppTestSupport.waitFor(() -> "Data Inserted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeNavigationDrawer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Reads Tuesday's routine straight from the server with school year "2". The new period is
        // last, so its times can be compared after joining them with a space.
        List<SchoolRecord> tuesday = AppTestSupport.api().getDailyRoutine("1", "1", "TUESDAY", "2").execute().body();
        SchoolRecord added = tuesday.get(tuesday.size() - 1);
        assertEquals("11:00 11:45", added.getStartTime() + " " + added.getEndTime());
        signIn("student", "student123");
        DailyTimeTables days = Robolectric.buildActivity(DailyTimeTables.class).setup().get();
        // The student's Tuesday page now has a third row: the period the teacher just added.
        assertEquals(List.of("Maths", "English", "Science"), dailyRows(days, TuesdayFragment.class));
    }

    @Test
    public void insertTimeTableToastsErrorWhenTheServerRefuses() throws Exception {
        signIn("teacher", "teacher123");
        // Changes only the section to "Z", which the stub server refuses, so the insert ends with
        // the "error" toast instead of "Data Inserted".
        app.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString("sec", "Z").commit();
        insertPeriod();
        AppTestSupport.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void insertExamTimetablePostsThePickedDateAndTimes() throws Exception {
        signIn("teacher", "teacher123");
        InsertExamTimetable activity = Robolectric.buildActivity(InsertExamTimetable.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_exam_typess)).setSelection(1);
        activity.findViewById(R.id.btn_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 8 appears as 9 in the date field checked
        // below.
        date.updateDate(2024, 8, 16);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that listener work posted by the dialog has run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        // The first time button gets 10:30 and the second 12:30. These become the exam's start and
        // end, read back as "10:30 12:30".
        for (int button : new int[] {R.id.btn_time1, R.id.btn_time2}) {
            activity.findViewById(button).performClick();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(button == R.id.btn_time1 ? 10 : 12, 30);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("16-9-2024", ((EditText) activity.findViewById(R.id.in_date)).getText().toString());
        activity.findViewById(R.id.btn_insert_time_table).performClick();
        AppTestSupport.waitFor(() -> "Data Inserted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeNavigationDrawer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SchoolRecord exam = AppTestSupport.api().getTimeTableTable("1", "1", "Second_Unit_Test", "2").execute().body().get(0);
        assertEquals("16-9-2024 English 10:30 12:30",
                exam.getEdate() + " " + exam.getSubject() + " " + exam.getStartTime() + " " + exam.getEndTime());
    }
}
