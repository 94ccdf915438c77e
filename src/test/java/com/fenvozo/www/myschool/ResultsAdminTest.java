/*
 * Robolectric tests for the result, mark-entry and admin screens, each run against a fresh test
 * server and signed in as a student, teacher or admin. Screens are built with string extras, and
 * the tests wait on their asynchronous lists and spinners before reading or choosing rows. Several
 * tests write marks through one screen and then read them back through the API or another screen.
 * This checks that each write lands under the exam, student and subject picked. Failure cases stop
 * the server or change the stored base address, then check the toast and the dismissed dialog or
 * the return home.
 */
package com.fenvozo.www.myschool;

import static com.fenvozo.www.myschool.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.adapter.MarksAdapter;
import app.adapter.SubjectAdapter;
import app.adapter.TeacherAdapter;
import app.model.SchoolRecord;

@RunWith(RobolectricTestRunner.class)
public class ResultsAdminTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * The extras are name and value pairs, so an odd count throws ArrayIndexOutOfBoundsException
     * on the last name.
     */
    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the list has at least one item, then measures it 1000 pixels wide with unbounded
     * height and lays it out. Without layout, RecyclerView has no child views, so getChildAt would
     * return null.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    /**
     * Waits for the expected item count before selecting. The spinner's items arrive from the
     * server, so selecting earlier could pick from a stale or empty list.
     */
    private static void pick(Spinner spinner, int position, int expectedCount) {
        AppTestSupport.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == expectedCount);
        spinner.setSelection(position);
    }

    @Test
    public void studentResultShowsTheExamsMarksTotalsUnroundedPercentageAndCharts() throws Exception {
        AppTestSupport.signIn("student", "student123");
        StudentResult activity = start(StudentResult.class);

        // First_Unit_Test: 78/100, 85/100, 41/50 -> 204 of 250 = 81.6 % (not 81)
        AppTestSupport.waitFor(() -> text(activity, R.id.txtotal1).contains("81.6"));
        // The two totals are the maximum marks and the marks obtained for the first exam.
        assertEquals("Total-::250", text(activity, R.id.txtotal2));
        assertEquals("Total-::204", text(activity, R.id.txtotal3));
        assertEquals(3, list(activity, R.id.listviewresultmarks).getAdapter().getItemCount());
        BarChart barChart = activity.findViewById(R.id.barChart);
        // The chart's second data set has one bar per subject, so three subjects give three
        // entries.
        assertEquals(3, barChart.getBarData().getDataSetByIndex(1).getEntryCount());

        // Second_Unit_Test has no marks: its no-data row replaces the first exam's rows
        ((Spinner) activity.findViewById(R.id.tx_exam_type)).setSelection(1);
        AppTestSupport.waitFor(() -> list(activity, R.id.listviewresultmarks).getAdapter().getItemCount() == 1);
        assertNotNull(list(activity, R.id.listviewresultmarks).getChildAt(0).findViewById(R.id.no_data_text));
    }

    @Test
    public void insertResultMarksPostsTheChosenStudentsSheetThatTheClassTeachersResultsThenShow() throws Exception {
        AppTestSupport.signIn("teacher", "teacher123");
        InsertResultMarks activity = start(InsertResultMarks.class);

        // Position 1 of the two students loaded for this teacher.
        pick(activity.findViewById(R.id.spinner_student_names), 1, 2);
        // Choosing the student fills in its user id, which the submitted sheet carries.
        AppTestSupport.waitFor(() -> text(activity, R.id.tx_user_id).equals("2"));
        ((Spinner) activity.findViewById(R.id.spexamtype)).setSelection(2);
        int[] fields = {R.id.insrtmarks_edt_english, R.id.insert_marks_edt_hindi, R.id.insert_marks_edt_math,
                R.id.insert_marks_edt_science, R.id.insert_social_science, R.id.insert_marks_edt_info};
        for (int field : fields) {
            ((EditText) activity.findViewById(field)).setText("50");
        }
        // The total is kept up to date as the fields change: six subjects at 50 each give 300.
        assertEquals("300", text(activity, R.id.isert_total_marks));
        activity.findViewById(R.id.btn_submit_total).performClick();

        AppTestSupport.waitFor(() -> "Marks Inserted for Rohan Shinde".equals(ShadowToast.getTextOfLatestToast()));
        // The second record the server returns for this class carries the exam chosen on the
        // sheet.
        assertEquals("Second_Unit_Test", AppTestSupport.api()
                .getStudentMarksForTeacher("5", "A", "Green Valley Public School").execute().body().get(1).getExam());

        // Teachar_results reads the class, section, school and class teacher from these
        // preferences to choose which results to list.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit()
                .putString("school_name", "Green Valley Public School").putString("std", "5")
                .putString("sec", "A").putString("class_teacher", "5A").commit();
        RecyclerView results = list(start(Teachar_results.class), R.id.recyclerviewresult);
        assertTrue(results.getAdapter() instanceof MarksAdapter);
        // The list holds the earlier student's record plus the sheet just posted, in that order.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Sara Patil", text(results.getChildAt(0), R.id.student_mark_subject));
        assertEquals("478", text(results.getChildAt(0), R.id.txobtain));
        assertEquals("Rohan Shinde", text(results.getChildAt(1), R.id.student_mark_subject));
        assertEquals("300", text(results.getChildAt(1), R.id.txobtain));
    }

    @Test
    public void markScreensThatLoseTheServerSaySoAndEndTheWait() throws Exception {
        AppTestSupport.signIn("teacher", "teacher123");
        InsertResultMarks sheet = start(InsertResultMarks.class);
        pick(sheet.findViewById(R.id.spinner_student_names), 1, 2);
        // The server stops only after the spinner has loaded, so the click reaches the request and
        // fails there.
        AppTestSupport.stopServer();
        sheet.findViewById(R.id.btn_submit_total).performClick();
        AppTestSupport.waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));

        // With the server still down, this screen's first load fails, shows "error", and must
        // close its progress dialog.
        start(InsertSubjectMarks.class, "subID", "1", "suboption", "InsertMarks");
        AppTestSupport.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void classResultsOfATeacherWithoutAClassSayThereIsNoData() throws Exception {
        AppTestSupport.signIn("teacher", "teacher123");
        // An empty class-teacher value makes the screen report no data as it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit()
                .putString("class_teacher", "").commit();
        start(Teachar_results.class);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insertSubjectMarksSavesTheRowsMarkUnderTheExamAndSubjectPickedLast() throws Exception {
        AppTestSupport.signIn("teacher", "teacher123");
        InsertSubjectMarks activity = start(InsertSubjectMarks.class, "subID", "1", "suboption", "InsertMarks");
        // Before any pick, the first row shows the subject of the initial load.
        assertEquals("English", text(list(activity, R.id.recyclerview_subject).getChildAt(0), R.id.tx_insert_mark_subject));

        // The exam spinner holds six entries and the subject spinner two; position 1 is chosen in
        // each.
        pick(activity.findViewById(R.id.exam_type_spinner), 1, 6);
        pick(activity.findViewById(R.id.subject_type_spinner), 1, 2);
        // The rows reload after the subject pick; row 1 showing the newly picked subject proves
        // the reload has landed.
        AppTestSupport.waitFor(() -> "Maths".equals(
                text(list(activity, R.id.recyclerview_subject).getChildAt(1), R.id.tx_insert_mark_subject)));
        View row = list(activity, R.id.recyclerview_subject).getChildAt(1);
        assertEquals("Rohan Shinde", text(row, R.id.tx_insert_mark_name));
        ((EditText) row.findViewById(R.id.edt_insert_mark)).setText("79");
        ((Button) row.findViewById(R.id.btn_insert_mark_save)).performClick();

        AppTestSupport.waitFor(() -> "Mark saved".equals(ShadowToast.getTextOfLatestToast()));
        // The two queries differ only in the fourth argument. The new mark is under one value, and
        // the earlier mark stays under the other, unchanged.
        List<SchoolRecord> marks = AppTestSupport.api()
                .getStudentSelectedResult("1", "1", "2", "2", "2").execute().body().getMarkList();
        assertEquals("Maths 79", marks.get(0).getSubject() + " " + marks.get(0).getMark());
        SchoolRecord earlier = AppTestSupport.api()
                .getStudentSelectedResult("1", "1", "2", "1", "2").execute().body().getMarkList().get(0);
        assertEquals("English 64", earlier.getSubject() + " " + earlier.getMark());
    }

    @Test
    public void adminListsTeachersUsersSubjectsAndParents() throws Exception {
        AppTestSupport.signIn("admin", "admin123");
        // Each row pairs a suboption with the number of items its list must show.
        String[][] cases = {{"teacher", "2"}, {"user", "3"}, {"subject", "3"}, {"Parents", "1"}};
        for (String[] c : cases) {
            Admin1 activity = start(Admin1.class, "subID", "1", "suboption", c[0]);
            RecyclerView.Adapter<?> adapter = list(activity, R.id.recyclerviewadmin1).getAdapter();
            // The suboption is the failure message, so a wrong count names the case.
            assertEquals(c[0], Integer.parseInt(c[1]), adapter.getItemCount());
            // && binds tighter than ||, so every case may use TeacherAdapter and only "subject"
            // may use SubjectAdapter instead.
            assertTrue(adapter instanceof TeacherAdapter || c[0].equals("subject") && adapter instanceof SubjectAdapter);
        }
    }

    @Test
    public void adminSubjectListThatFailsReturnsHome() throws Exception {
        AppTestSupport.signIn("admin", "admin123");
        Context app = RuntimeEnvironment.getApplication();
        String url = app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("urls", "");
        // Appending a sub-path to the stored base address makes the subject request fail, which
        // drives the screen into its failure branch.
        app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit().putString("urls", url + "files/").commit();
        Admin1 activity = start(Admin1.class, "subID", "1", "suboption", "subject");

        // The failure closes the screen and opens the home screen.
        AppTestSupport.waitFor(activity::isFinishing);
        assertEquals(HomeNavigationDrawer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void growthDashboardChartsHoldTheServersFiguresAndASliceTapToastsIt() throws Exception {
        AppTestSupport.signIn("admin", "admin123");
        Admin2 activity = start(Admin2.class);

        PieChart pie = activity.findViewById(R.id.pai_chart);
        AppTestSupport.waitFor(() -> pie.getData() != null);
        Entry slice = pie.getData().getDataSetByIndex(0).getEntryForIndex(1);
        // The slice at index 1 has x 0 and y 8; Entry.toString is compared whole.
        assertEquals("Entry, x: 0.0 y: 8.0", slice.toString());
        BarChart bars = activity.findViewById(R.id.barchart);
        // The third bar's x value is 2024 and its height is 9.5, as the server sent them.
        assertEquals("Entry, x: 2024.0 y: 9.5", bars.getData().getDataSetByIndex(0).getEntryForIndex(2).toString());

        // Calls the chart listener directly with a highlight at x 0, y 8 in data set 0, just as a
        // tap on that slice would.
        activity.onValueSelected(slice, new Highlight(0f, 8f, 0));
        assertEquals(slice.toString(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondClassPickListsOnlyThatClassesSectionsAndStudents() throws Exception {
        AppTestSupport.signIn("teacher2", "teacher234");
        InsertResultMarks results = start(InsertResultMarks.class);
        // This teacher has two students loaded, and the first is kept.
        pick(results.findViewById(R.id.spinner_student_names), 0, 2);
        // Choosing the second of three classes reloads the sections and students for that class
        // only.
        pick(results.findViewById(R.id.spinnerclass), 1, 3);
        AppTestSupport.waitFor(() -> text(results, R.id.tx_user_id).equals("3"));
        // Only one section belongs to the chosen class.
        assertEquals(1, ((Spinner) results.findViewById(R.id.spinnersection)).getCount());

        InsertSubjectMarks marks = start(InsertSubjectMarks.class, "subID", "2", "suboption", "InsertMarks");
        RecyclerView rows = list(marks, R.id.recyclerview_subject);
        // The class spinner here has two entries, and picking the second narrows the rows to that
        // class's single student.
        pick(marks.findViewById(R.id.spinnerstd1), 1, 2);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, ((Spinner) marks.findViewById(R.id.spinnersec1)).getCount());
    }
}
