/*
 * Opens Main3Activity with the suboption and subID extras HomeNavigationDrawer would send, against
 * the stub server, signed in as the seed student unless a test signs in again. open waits until
 * the list adapter holds enough rows. row lays the list out at a fixed size so the layout manager
 * has views for the positions asked. Taps are checked through the application's started-intent
 * record and, where needed, the next activity is built from that intent. The download tests set
 * the external storage state through ShadowEnvironment.
 */
package com.fenvozo.www.myschool;

import static com.fenvozo.www.myschool.AppTestSupport.text;
import static com.fenvozo.www.myschool.AppTestSupport.signIn;
import static com.fenvozo.www.myschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // Every test starts signed in as the student; the teacher attendance test signs in again
        // over it.
        signIn("student", "student123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Opens Main3Activity as HomeNavigationDrawer does and waits until its list has rows. */
    private Main3Activity open(String subOption, String subId, int rows) {
        Intent intent = new Intent(app, Main3Activity.class).putExtra("suboption", subOption).putExtra("subID", subId);
        return open(intent, rows);
    }

    private Main3Activity open(Intent intent, int rows) {
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerviewmain3);
        // ">=" lets a list with more rows pass. With rows 0 the wait ends once any adapter is set,
        // which the empty results test relies on.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return activity;
    }

    /** The laid-out view of a list row. */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerviewmain3);
        // An exact 1080 by 20000 measure lays out every row of these short lists, so
        // findViewByPosition finds them. A position beyond the laid-out rows gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Intent nextStarted() {
        // Removes the most recent start from the application shadow's record; it is null if
        // nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void libraryListsTheStudentsIssuedBooks() {
        Main3Activity activity = open("Library", "1", 2);
        View first = row(activity, 0);
        assertEquals("101", text(first, R.id.main3tx1));
        assertEquals("The Jungle Book", text(first, R.id.main3tx3));
        assertEquals("Malgudi Days", text(row(activity, 1), R.id.main3tx3));
    }

    @Test
    public void tappingAnInvoiceShowsItsReceipt() {
        // The payment list must reach three invoices; the first shows June and its fee type.
        View first = row(open("Payment", "1", 3), 0);
        assertEquals("June", text(first, R.id.tx_months));
        assertEquals(" : Tuition Fee", text(first, R.id.fee_type));

        first.findViewById(R.id.card_view_paid_status).performClick();
        Intent print = nextStarted();
        assertEquals(Print_Activity.class.getName(), print.getComponent().getClassName());
        // The receipt activity is built from the exact intent the tap started, so its fields come
        // from what that intent carries.
        Activity receipt = Robolectric.buildActivity(Print_Activity.class, print).setup().get();
        View root = receipt.getWindow().getDecorView();
        assertEquals("1", text(root, R.id.print_invoice_id));
        assertEquals("Tuition Fee", text(root, R.id.print_fee_type));
        assertEquals("12000", text(root, R.id.print_payment_amount));
        assertEquals("05-06-2024", text(root, R.id.print_payment_date));
        assertEquals("TXN-0001", text(root, R.id.print_transaction_id));
    }

    @Test
    public void homeworkOpensItsPictureThatPansUnderAFinger() {
        Intent intent = new Intent(app, Main3Activity.class).putExtra("suboption", app.getString(R.string.homework))
                .putExtra("subID", "5").putExtra("section", "A");
        View first = row(open(intent, 2), 0);
        assertEquals("Maths", text(first, R.id.txhomeworksubject));
        // "STD/SEC-5/A" is built from the subID "5" and the section "A" extras.
        assertEquals("STD/SEC-5/A", text(first, R.id.txhomewrokstd));

        first.findViewById(R.id.linearlayouthwork).performClick();
        Intent view = nextStarted();
        assertEquals(Single_Homework_view.class.getName(), view.getComponent().getClassName());
        Activity single = Robolectric.buildActivity(Single_Homework_view.class, view).setup().get();
        assertEquals("Exercise 4.2, questions 1 to 10", text(single.getWindow().getDecorView(), R.id.textviewzoomview));

        ImageView image = single.findViewById(R.id.imageViewzoomview);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 50, 0));
        // A finger down at (10, 10) moved to (30, 50) pans by 20 in x and 40 in y. These are read
        // from the matrix's translate entries, indexes 2 and 5.
        float[] values = new float[9];
        ((Single_Homework_view) single).baseMatrix.getValues(values);
        assertEquals(20f, values[2], 0.01f);
        assertEquals(40f, values[5], 0.01f);
    }

    @Test
    public void studentProfileShowsTheDetailsButNoLoginToAStudent() {
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class,
                new Intent(app, Main3Activity.class).putExtra("suboption", "Student").putExtra("subID", "1")).setup().get();
        TextView name = activity.findViewById(R.id.m3student_name);
        // The profile loads from the server, so the test waits for the name before reading the
        // other fields.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Sara Patil", name.getText().toString());
        View root = activity.getWindow().getDecorView();
        assertEquals("12", text(root, R.id.m3rollno));
        assertEquals("GV-2024-012", text(root, R.id.m3reg));
        assertEquals("B+", text(root, R.id.m3blood));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.studentviews_main3).getVisibility());
        // The student details show, but the username and password layout stays hidden for a
        // student.
        assertEquals(View.GONE, activity.findViewById(R.id.usernamepasswordlayout).getVisibility());
    }

    @Test
    public void pickingAMonthShowsTheAttendanceGrid() {
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class,
                new Intent(app, Main3Activity.class).putExtra("suboption", "sAttendance").putExtra("subID", "1")).setup().get();
        Spinner months = activity.findViewById(R.id.spinner_month_year);
        // Two months are offered, and the rows are asked for only after position 0 is picked.
        waitFor(() -> months.getAdapter() != null && months.getAdapter().getCount() == 2);
        months.setSelection(0);
        RecyclerView list = activity.findViewById(R.id.recyclerviewmain3);
        waitFor(() -> list.getAdapter() != null);
        // 42 cells are six weeks of seven days, enough for any month whatever weekday it starts
        // on.
        assertEquals(42, list.getAdapter().getItemCount());
        // July 2024 starts on a Monday: the grid opens on Sunday 30 June
        assertEquals("30", text(row(activity, 0), R.id.calendar_day_date));
        // Cell 0 lies outside the month, so it has no mark. Cell 1 is 1 July, marked P, and cell 3
        // is 3 July, marked A.
        assertEquals("", text(row(activity, 0), R.id.calendar_day_mark));
        assertEquals("P", text(row(activity, 1), R.id.calendar_day_mark));
        assertEquals("3", text(row(activity, 3), R.id.calendar_day_date));
        assertEquals("A", text(row(activity, 3), R.id.calendar_day_mark));
    }

    @Test
    public void teacherAttendanceCountsEveryDayThatIsNotPresentAsAbsent() throws Exception {
        // Signing in again as the teacher replaces the student's saved session before the list
        // opens.
        signIn("teacher", "teacher123");
        View july = row(open("tAttendance", "1", 2), 0);
        assertEquals("July   2024", text(july, R.id.txmonths));
        assertEquals("A", text(july, R.id.day18));
        // July: 23 P, 2 A, 2 L, 4 H
        BarData data = ((HorizontalBarChart) july.findViewById(R.id.horizontal_barchart)).getData();
        // The first set counts 23 present days. The second counts every other day, 2 A + 2 L + 4 H
        // = 8. The third holds all 31 days. Matching on the " y:" suffix leaves the entry's x out
        // of the check.
        assertTrue(data.getDataSetByIndex(0).getEntryForIndex(0).toString().endsWith(" y: 23.0"));
        assertTrue(data.getDataSetByIndex(1).getEntryForIndex(0).toString().endsWith(" y: 8.0"));
        assertTrue(data.getDataSetByIndex(2).getEntryForIndex(0).toString().endsWith(" y: 31.0"));
    }

    @Test
    public void contactUsShowsTheSchoolFromThePrefsAndStopsItsBannerWhenLeft() {
        ActivityController<Main3Activity> controller = Robolectric.buildActivity(Main3Activity.class,
                new Intent(app, Main3Activity.class).putExtra("suboption", "contact_us").putExtra("subID", "1")).setup();
        Main3Activity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contactus).getVisibility());
        assertEquals("12 Lake Road, Pune", text(activity.getWindow().getDecorView(), R.id.contect_us_address));
        // Message 0 on the handler is the banner's next turn; destroy must remove it.
        assertTrue(activity.handler.hasMessages(0)); // the banner's next turn

        controller.pause().stop().destroy();
        assertFalse(activity.handler.hasMessages(0));
    }

    @Test
    public void listsThatCannotReachTheServerEndTheWaitAndSaySo() {
        // Stopping the server first makes every list request fail.
        AppTestSupport.stopServer();
        for (String subOption : new String[] {"assignment", "sAttendance"}) {
            // Clearing the toasts keeps the previous round's "Failed" from ending this round's
            // wait.
            ShadowToast.reset();
            Robolectric.buildActivity(Main3Activity.class,
                    new Intent(app, Main3Activity.class).putExtra("suboption", subOption).putExtra("subID", "1")).setup();
            waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
            // The wait dialog must have been dismissed after the failure, not left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void resultsListTheStudentsMarksOfTheExam() {
        // The exam type travels as an extra next to suboption and subID. The first of the three
        // rows is English with 78.
        Intent intent = new Intent(app, Main3Activity.class).putExtra("suboption", "Sresult").putExtra("subID", "1")
                .putExtra("examtypes", "First_Unit_Test");
        Main3Activity activity = open(intent, 3);
        assertEquals("English", text(row(activity, 0), R.id.student_mark_subject));
        assertEquals("78", text(row(activity, 0), R.id.txobtain));
    }

    @Test
    public void resultsAreAskedForTheSignedInStudentsClass() {
        // Saving classesID "2" before opening makes the request ask for that class. The seed has
        // no results there, so the list stays empty.
        app.getSharedPreferences("LoginDetails", 0).edit().putString("classesID", "2").commit();
        Intent intent = new Intent(app, Main3Activity.class).putExtra("suboption", "Sresult").putExtra("subID", "1")
                .putExtra("examtypes", "First_Unit_Test");
        Main3Activity activity = open(intent, 0);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerviewmain3)).getAdapter().getItemCount());
    }

    @Test
    public void eventsNoticesHolidaysAndTransportEachShowTheirOwnList() {
        assertEquals("Title   Annual Sports Day", text(row(open("event", "1", 2), 0), R.id.event_title));
        assertEquals("Title   Fee reminder", text(row(open("Notice", "1", 2), 0), R.id.event_title));
        assertEquals("Title   Diwali vacation", text(row(open("Holiday", "1", 2), 0), R.id.event_title));
        // Transport binds the driver layout, with name and vehicle, in place of the event title.
        View bus = row(open("Transport", "1", 1), 0);
        assertEquals("Dinesh More", text(bus, R.id.D_name));
        assertEquals("MH12-AB-1234", text(bus, R.id.D_vehicle));
    }

    @Test
    public void tappingADueOpensThePaymentWithItsInvoice() {
        Main3Activity activity = open("DueDetails", "1", 2);
        View first = row(activity, 0);
        assertEquals("Bus Fee", text(first, R.id.main3tx3));
        assertEquals("800", text(first, R.id.main3tx4));
        assertEquals("400", text(first, R.id.main3tx7)); // the payment amount, not the total again

        // The tap sends the due's invoiceID, its fee type as Test_Pay, and the 800 total as
        // pay_amount.
        first.findViewById(R.id.cardddviewsss).performClick();
        Intent pay = nextStarted();
        assertEquals(Razor_pay.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("invoiceID"));
        assertEquals("Bus Fee", pay.getStringExtra("Test_Pay"));
        assertEquals("800", pay.getStringExtra("pay_amount"));
    }

    @Test
    public void assignmentAttachmentIsDownloadedIntoTheAppsFolder() throws Exception {
        // Mounted storage lets the download write under MySchool/PDF on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View first = row(open("assignment", "1", 1), 0);
        assertEquals("Title        Fractions worksheet", text(first, R.id.tx_ass_title));

        first.findViewById(R.id.tx_ass_attach).performClick();
        File pdf = new File(Environment.getExternalStorageDirectory() + "/MySchool/PDF/assignment.pdf");
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/files/assignment.pdf"));
        // The file can exist while still being written, so the test waits for the full served
        // length before comparing bytes.
        waitFor(() -> pdf.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(pdf.toPath()));

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(done::isShowing);
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Open report
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = nextStarted();
        assertEquals("content", view.getData().getScheme()); // a bare file:// would be refused since Android 7
        // The read grant lets the viewing app open the content URI it is handed.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadEndsTheWaitAndIsNotReportedAsDownloaded() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Main3Activity activity = open("assignment", "1", 1);
        // The constructor alone starts the download and shows the wait dialog. The URL is the
        // saved server base plus a file the server does not have.
        new PdfDownloader(activity, app.getSharedPreferences("LoginDetails", 0).getString("urls", "") + "files/missing.pdf");
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor(() -> !waiting.isShowing());
        // The same dialog is still the latest, so no dialog reporting a finished download
        // appeared.
        assertSame(waiting, ShadowDialog.getLatestDialog());
        assertFalse(new File(Environment.getExternalStorageDirectory() + "/MySchool/PDF/missing.pdf").exists());
    }

    @Test
    public void downloadWithoutStorageSaysSoOnTheMainThread() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        row(open("assignment", "1", 1), 0).findViewById(R.id.tx_ass_attach).performClick();
        // The toast only appears if it is posted on the main thread.
        waitFor(() -> "Oops!! There is no SD Card.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineReturnsToTheHomeScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity count as offline. It finishes during setup and
        // starts the home screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class,
                new Intent(app, Main3Activity.class).putExtra("suboption", "Library").putExtra("subID", "1")).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(HomeNavigationDrawer.class.getName(), nextStarted().getComponent().getClassName());
    }
}
