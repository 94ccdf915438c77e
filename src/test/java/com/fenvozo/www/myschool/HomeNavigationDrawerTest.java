/*
 * Drives HomeNavigationDrawer under Robolectric against the stub school server, one role per test.
 * Each test signs in through openHome, which builds the activity and waits until the UserDetails
 * prefs hold that user's type before any view, pref or drawer item is read. A screen opened by a
 * card, a drawer item or a dialog button is checked through the intent the shadow activity
 * recorded. Each click is therefore followed by its own nextScreen read before the next click.
 */
package com.fenvozo.www.myschool;

import static com.fenvozo.www.myschool.AppTestSupport.text;
import static com.fenvozo.www.myschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen of each role: the school year, its cards and drawer items, check-in and out, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationDrawerTest {

    /**
     * The Robolectric application holds every prefs file and every permission grant, so what the
     * activity writes through its own context can be read back here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server must be up before any test, because signIn and the home screen's first
        // requests both go to it.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // This runs after every test, including the one that stops the server itself to make the
        // check-in fail.
        AppTestSupport.stopServer();
    }

    private SharedPreferences prefs(String name) {
        // Opens the same named file the activity writes, so assertions see its saved state without
        // going through the activity.
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Signs the user in as Login does, opens home and waits until the first year's user details are in. */
    private HomeNavigationDrawer openHome(String username, String password) throws Exception {
        // The user type is taken from the sign-in answer before home exists. The wait below can
        // then tell this user's details from those of an earlier openHome in the same test, as
        // eachOtherRoleGetsItsDrawerItems opens three homes in a row.
        String userType = AppTestSupport.signIn(username, password).getUserTypeID();
        HomeNavigationDrawer home = Robolectric.buildActivity(HomeNavigationDrawer.class).setup().get();
        // The empty default keeps the check false until home has written the key.
        waitFor(() -> userType.equals(prefs("UserDetails").getString("usertypeID", "")));
        return home;
    }

    private String nextScreen(HomeNavigationDrawer home) {
        // Removes the most recently started intent from the shadow's record, so every click gets
        // its own read. If nothing was started, the null intent makes this throw.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private Menu drawerMenu(HomeNavigationDrawer home) {
        // The role-based visibility of each item is read straight from the NavigationView's menu,
        // without opening the drawer.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void adminHomeShowsTheServerCountsAndChartsAndItsCardsOpenTheirScreens() throws Exception {
        HomeNavigationDrawer home = openHome("admin", "admin123");
        LineChart incomeChart = home.findViewById(R.id.linechart);
        // The line chart gets its data only once the server has answered, so the test waits on it
        // before reading the counts and charts.
        waitFor(() -> incomeChart.getData() != null);

        assertEquals(View.VISIBLE, home.findViewById(R.id.admindashboard).getVisibility());
        // An admin gets the dashboard panel with the banner pager layout gone.
        assertEquals(View.GONE, home.findViewById(R.id.m_pager_layout).getVisibility());
        assertEquals("3", text(home, R.id.ad_students));
        assertEquals("2", text(home, R.id.ad_teachers));
        assertEquals("1", text(home, R.id.ad_parents));
        assertEquals("4", text(home, R.id.ad_subject));
        assertEquals(4, ((PieChart) home.findViewById(R.id.pai_chart)).getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(2, incomeChart.getData().getDataSetCount());

        // Each dashboard card is a click target that starts its own screen; admin_users leads to
        // Admin1.
        home.findViewById(R.id.admin_users).performClick();
        assertEquals(Admin1.class.getName(), nextScreen(home));
    }

    @Test
    public void studentHomeShowsTheSliderAndItsCardsAndDrawerItemsOpenTheirScreens() throws Exception {
        HomeNavigationDrawer home = openHome("student", "student123");
        ViewPager pager = home.findViewById(R.id.pager);
        // The slider's adapter is set only after the banner data arrives, and the seed holds two
        // pages.
        waitFor(() -> pager.getAdapter() != null);

        assertEquals(2, pager.getAdapter().getCount());
        // the working year is the current one, so the seed's homework of 2024-2025 is listed
        assertEquals("2024-2025", prefs("LoginDetails").getString("schoolyear", ""));
        assertEquals(View.VISIBLE, home.findViewById(R.id.sdashboard).getVisibility());
        assertTrue(drawerMenu(home).findItem(R.id.nav_homework).isVisible());
        assertFalse(drawerMenu(home).findItem(R.id.insert_home_hork).isVisible());

        home.findViewById(R.id.scard_viewhomework).performClick();
        // Building Main3Activity from this same intent shows that the suboption and subID extras
        // alone are enough to load the homework list. The list must reach two rows for the working
        // year.
        Intent homework = shadowOf(home).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), homework.getComponent().getClassName());
        assertEquals("Homework", homework.getStringExtra("suboption"));
        assertEquals("5", homework.getStringExtra("subID"));
        RecyclerView homeworkRows = Robolectric.buildActivity(Main3Activity.class, homework).setup().get()
                .findViewById(R.id.recyclerviewmain3);
        waitFor(() -> homeworkRows.getAdapter() != null && homeworkRows.getAdapter().getItemCount() == 2);

        home.findViewById(R.id.onlinepayment).performClick();
        assertEquals(MyWallet.class.getName(), nextScreen(home));

        // Calls the drawer's selection handler directly, as a tap on the item would.
        home.onNavigationItemSelected(drawerMenu(home).findItem(R.id.nav_examtimetable));
        assertEquals(ExamTimetables.class.getName(), nextScreen(home));
    }

    @Test
    public void pickingAYearLoadsTheTeachersDetailsIntoHeaderAndPrefsAndItsCardsAndDrawerOpenTheirScreens() throws Exception {
        HomeNavigationDrawer home = openHome("teacher", "teacher123");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tdashboasrd).getVisibility());
        // The teacher's home starts on year ID 2 at spinner position 0. Picking position 1
        // switches to ID 1, the 2023-2024 year.
        assertEquals("2", prefs("UserDetails").getString("schoolyearID", ""));

        ((Spinner) home.findViewById(R.id.school_year_spinner)).setSelection(1);
        // The ID changes only after the server answers for the picked year. The test waits on it,
        // then reads the year name, the "Name-" header and the class-teacher value that were
        // stored with it.
        waitFor(() -> "1".equals(prefs("UserDetails").getString("schoolyearID", "")));
        assertEquals("2023-2024", prefs("LoginDetails").getString("schoolyear", ""));
        assertEquals("Name-Tarun Deshmukh", text(home, R.id.usernameh));
        assertEquals("5A", prefs("UserDetails").getString("class_teacher", ""));

        home.findViewById(R.id.t_card_view_exam_time_table).performClick();
        assertEquals(ExamTimetables.class.getName(), nextScreen(home));
        home.findViewById(R.id.t_card_view_insert_gallary).performClick();
        assertEquals(GallaryActivity.class.getName(), nextScreen(home));
        MenuItem results = drawerMenu(home).findItem(R.id.nav_studentResult);
        // Results is one of the drawer items a teacher sees.
        assertTrue(results.isVisible());
        home.onNavigationItemSelected(results);
        assertEquals(Teachar_results.class.getName(), nextScreen(home));
    }

    @Test
    public void teacherChecksInThenOutWithTheIdTheServerGave() throws Exception {
        // Location is granted and a last fix set before home is built, so home has a position to
        // send with the check-in.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppTestSupport.lastKnownFix(18.52, 73.85);
        HomeNavigationDrawer home = openHome("teacher", "teacher123");
        View in = home.findViewById(R.id.in_time_teacher);
        View out = home.findViewById(R.id.out_time_teacher);
        // Before a check-in only the in button shows.
        assertEquals(View.VISIBLE, in.getVisibility());
        assertEquals(View.GONE, out.getVisibility());

        in.performClick();
        SharedPreferences checkIn = prefs("saveTeacherInTime");
        // The status "1" and the ta_id both come from the server's check-in answer. Check-out then
        // sends that ta_id back.
        waitFor(() -> "1".equals(checkIn.getString("ta_in_status", "")));
        assertEquals("1", checkIn.getString("ta_id", ""));
        assertEquals(View.VISIBLE, out.getVisibility());

        out.performClick();
        // After check-out the status moves to "2", an end time is stored, and neither button shows
        // any more.
        waitFor(() -> "2".equals(checkIn.getString("ta_in_status", "")));
        assertFalse(checkIn.getString("end_time", "").isEmpty());
        assertEquals(View.GONE, in.getVisibility());
        assertEquals(View.GONE, out.getVisibility());
    }

    @Test
    public void teacherWithoutAFixCanTapOutAndChecksInOnceLocationIsGrantedOrSaysTheCheckInFailed() throws Exception {
        // A fix exists but no permission has been granted yet, so home starts without location.
        // Tapping out then sends nothing and must not crash.
        AppTestSupport.lastKnownFix(18.52, 73.85);
        HomeNavigationDrawer home = openHome("teacher", "teacher123");
        home.findViewById(R.id.out_time_teacher).performClick(); // no fix yet: nothing to send

        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).grantPermissions(location);
        // Delivers the grant through the activity's permission callback, as the system would after
        // its dialog.
        home.onRequestPermissionsResult(123, location,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs whatever the grant posted to the main looper before the check-in is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // With the server down, the check-in request fails and home shows the "Failed" toast.
        AppTestSupport.stopServer();
        home.findViewById(R.id.in_time_teacher).performClick();
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingHomeStopsItsBannerSliderAndLocationUpdates() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Signs in without openHome because this test needs the ActivityController to drive pause,
        // stop and destroy.
        AppTestSupport.signIn("student", "student123");
        ActivityController<HomeNavigationDrawer> controller = Robolectric.buildActivity(HomeNavigationDrawer.class).setup();
        HomeNavigationDrawer home = controller.get();
        // sliderTimer is set only once the banner slider starts, which also shows that home
        // reached its running state.
        waitFor(() -> home.sliderTimer != null);
        LocationManager locations = app.getSystemService(LocationManager.class);
        // A location listener is registered while home runs, because the permissions were granted
        // first.
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        // After the full teardown, the handler must hold no background runnable, the slider timer
        // must be cancelled and the location listeners removed. Even now, no password key may be
        // in LoginDetails.
        controller.pause().stop().destroy();
        assertFalse(home.handler.hasCallbacks(home.backgroundRunnable));
        AppTestSupport.assertCancelled(home.sliderTimer);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        assertFalse(prefs("LoginDetails").contains("password"));
    }

    @Test
    public void eachOtherRoleGetsItsDrawerItems() throws Exception {
        // Each call signs in again and builds a new home, and openHome waits for that role's type.
        // Each menu read therefore belongs to the newest user.
        assertTrue(drawerMenu(openHome("parent", "parent123")).findItem(R.id.nav_sibling).isVisible());
        assertTrue(drawerMenu(openHome("driver", "driver123")).findItem(R.id.nav_driver_route).isVisible());
        Menu staff = drawerMenu(openHome("staff", "staff123"));
        assertTrue(staff.findItem(R.id.action_insert_attendance).isVisible());
        // Staff can insert attendance but not marks.
        assertFalse(staff.findItem(R.id.action_insert_mark).isVisible());
    }

    @Test
    public void logoutClearsTheSessionAndLeavesHome() throws Exception {
        HomeNavigationDrawer home = openHome("student", "student123");

        // Logout asks first; pressing the dialog's positive button confirms it.
        home.onNavigationItemSelected(drawerMenu(home).findItem(R.id.nav_logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted before the prefs and finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The whole LoginDetails file is emptied, not just some keys, and home finishes.
        assertTrue(prefs("LoginDetails").getAll().isEmpty());
        assertTrue(home.isFinishing());
    }
}
