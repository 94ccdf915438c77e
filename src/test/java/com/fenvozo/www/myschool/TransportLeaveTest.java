/*
 * Exercises the bus, map, leave, homework and gallery screens under Robolectric against a new stub
 * school server for each test. The list helper waits for a RecyclerView to reach an exact item
 * count and then lays it out, so its rows can be read. Tests sign in as the role a screen needs,
 * act through views, and confirm the results both on screen and by reading the server back through
 * the API or raw HTTP. Two Geocoder shadows fix the address lookup for the map tests. Reflection
 * reads the map's private markers, and a helper answers the camera request with a bitmap for the
 * leave and homework photos.
 */
package com.fenvozo.www.myschool;

import static com.fenvozo.www.myschool.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.model.SchoolRecord;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import schoolserver.StubSchoolServer;

/** The live bus, the driver's route, the map, emergency leave, homework posting and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class TransportLeaveTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept for raw HTTP reads that check JSON fields the API model does not expose.
     */
    private StubSchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Waits for an exact item count, not just for an adapter, so the rows of a finished reply are
     * read. The measure and layout then create a child view for every item.
     */
    static RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void liveBusAsksForTheStoredTransportAndShowsItsRouteAndStops() throws Exception {
        AppTestSupport.signIn("student", "student123");
        // The stored transportID chooses which bus the live screen requests, here route 2.
        app.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString("transportID", "2").commit();
        Live_bus_Location activity = Robolectric.buildActivity(Live_bus_Location.class).setup().get();

        RecyclerView stops = list(activity, R.id.buslocationroute, 3);
        assertEquals("Route 2: Station - Canal Road - School", text(activity, R.id.bus_route_live));
        assertEquals("Kiran Gaikwad", text(activity, R.id.bus_driver_live));
        assertEquals("650", text(activity, R.id.bus_fare_live));
        // The "Stop Place" label is joined to the stop's name with no space between them.
        assertEquals("Stop PlaceCanal Road", text(stops.getChildAt(1), R.id.stopplace));
        // the student's own stop (2) is green; the bus's stop (1) has the check and the bus
        assertEquals(Color.GREEN, ((ColorDrawable) stops.getChildAt(1).getBackground()).getColor());
        // The check mark and the bus image appear on the bus's stop, row 0, while row 2 hides its
        // bus layout with GONE.
        assertEquals(View.VISIBLE, stops.getChildAt(0).findViewById(R.id.rightcheck).getVisibility());
        assertEquals(View.VISIBLE, stops.getChildAt(0).findViewById(R.id.bus_layout_route).getVisibility());
        assertEquals(View.GONE, stops.getChildAt(2).findViewById(R.id.bus_layout_route).getVisibility());
    }

    @Test
    public void driverRouteListsTheStopsAndATappedStopIsStoredAsTheBusLocation() throws Exception {
        AppTestSupport.signIn("driver", "driver123");
        // lat, long and location_address are the driver's current position, which the route screen
        // sends with the tapped stop.
        Intent intent = new Intent(app, SchoolBusRoute.class)
                .putExtra("lat", "18.52").putExtra("long", "73.85").putExtra("location_address", "Temple Road, Pune");
        SchoolBusRoute activity = Robolectric.buildActivity(SchoolBusRoute.class, intent).setup().get();

        RecyclerView stops = list(activity, R.id.recyclerview1, 4);
        assertEquals("Temple Road", text(stops.getChildAt(2), R.id.stopplace));
        stops.getChildAt(2).findViewById(R.id.linearlayoutbusroute).performClick();
        // Only the tapped row turns green; the next row's background is still not a ColorDrawable.
        assertEquals(Color.GREEN, ((ColorDrawable) stops.getChildAt(2).findViewById(R.id.linearlayoutbusroute).getBackground()).getColor());
        assertFalse(stops.getChildAt(3).findViewById(R.id.linearlayoutbusroute).getBackground() instanceof ColorDrawable);

        // The tapped row at index 2 is stored as stop number "3", one more than its position. The
        // write is asynchronous, so the server is polled for it.
        AppTestSupport.waitFor(() -> "3".equals(busDetails("1").getStopNo()));
        String route = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "get_route.php?transportID=1").build()).execute().body().string();
        // The raw route JSON is checked so the latitude, longitude and address strings can be
        // compared exactly as they were sent.
        assertTrue(route.contains("\"latitude\":\"18.52\",\"longitude\":\"73.85\",\"location_address\":\"Temple Road, Pune\""));
    }

    @Test
    public void busScreensStopReloadingOnceLeftAndAFailedRouteSaysSo() throws Exception {
        AppTestSupport.signIn("driver", "driver123");
        Live_bus_Location live = Robolectric.buildActivity(Live_bus_Location.class).setup().pause().stop().destroy().get();
        // Each bus screen must cancel its reload timer when destroyed, or the timer would keep
        // firing after the screen is gone.
        AppTestSupport.assertCancelled(live.timerObj);
        SchoolBusRoute route = Robolectric.buildActivity(SchoolBusRoute.class).setup().pause().stop().destroy().get();
        AppTestSupport.assertCancelled(route.timer);

        AppTestSupport.stopServer();
        SchoolBusRoute offline = Robolectric.buildActivity(SchoolBusRoute.class).setup().get();
        AppTestSupport.waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed request the progress dialog must be dismissed as well as the toast
        // shown.
        assertFalse(offline.progressDialog.isShowing());
    }

    @Test
    public void schoolBusOfATeacherWithoutARouteSaysNoDataFound() throws Exception {
        AppTestSupport.signIn("teacher", "teacher123");
        Robolectric.buildActivity(SchoolBusRoute.class).setup();
        // The teacher account has no route on the stub server, so the reply leads to the "No Data
        // Found" toast.
        AppTestSupport.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static SchoolRecord busDetails(String transportId) {
        // Wraps checked exceptions in AssertionError, so the helper can be called inside the
        // waitFor lambda.
        try {
            return AppTestSupport.api().getRoute(transportId).execute().body().getBusDetails();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Robolectric's own Geocoder shadow answers per instance; MapsActivity makes its own Geocoders. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns the same single address for any coordinates and ignores maxResults, so the
            // marker title and toast can be predicted.
            Address address = new Address(Locale.US);
            address.setFeatureName("Shaniwar Wada");
            address.setLocality("Pune");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void mapMarksTheLastKnownLocationAndToastsItsAddress() throws Exception {
        // Permissions are granted before the activity is built, so it loads the map straight away
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppTestSupport.lastKnownFix(18.52, 73.85);

        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        AppTestSupport.waitFor(() -> !markers(activity).isEmpty());

        Object marker = markers(activity).get(0);
        LatLng position = (LatLng) field(marker, "position");
        assertEquals(18.52, position.latitude, 1e-9);
        assertEquals(73.85, position.longitude, 1e-9);
        // The marker title begins with the address's feature name followed by a newline.
        assertTrue(((String) field(marker, "title")).startsWith("Shaniwar Wada\n"));
        // The toast shows the address text, which includes the locality.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Pune"));
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void mapLoadsOnceLocationIsAllowedAndLetsGoOfItsUpdatesWhenLeft() throws Exception {
        AppTestSupport.lastKnownFix(18.52, 73.85);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity activity = controller.get();

        // Permissions are granted only after setup. The test then answers the permission request
        // itself with code 100 and both grants, as the system would.
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).grantPermissions(location);
        activity.onRequestPermissionsResult(100, location,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppTestSupport.waitFor(() -> !markers(activity).isEmpty());
        // Loading the map also registers location updates, and destroy must remove every one of
        // them.
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        controller.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /** A place with no known address. */
    @Implements(Geocoder.class)
    public static class NowhereGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.emptyList();
        }
    }

    @Test
    @Config(shadows = NowhereGeocoder.class)
    public void mapOfAPlaceWithoutAnAddressStaysOpen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The coordinates do not matter, because this shadow finds no address anywhere.
        AppTestSupport.lastKnownFix(10.0, -30.0);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Waits for the map object, so the button is tapped only once the map is ready.
        AppTestSupport.waitFor(() -> field(activity, "googleMap") != null);
        activity.findViewById(R.id.map_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty address list, tapping the button adds no marker and does not close the
        // activity.
        assertTrue(markers(activity).isEmpty());
        assertFalse(activity.isFinishing());
    }

    /** The stand-in map keeps its markers privately, as the real GoogleMap has no getter for them. */
    @SuppressWarnings("unchecked")
    private static List<Object> markers(MapsActivity activity) {
        Object map = field(activity, "googleMap");
        // A null map means it is not ready yet, so an empty list is returned and waitFor can keep
        // polling instead of failing.
        return map == null ? Collections.emptyList() : (List<Object>) field(map, "markers");
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the object's own runtime class, so a field declared
            // in a superclass is not found and the call throws.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void parentsEmergencyLeaveIsStoredAndListedForATeacher() throws Exception {
        AppTestSupport.signIn("parent", "parent123");
        Emergency_live form = Robolectric.buildActivity(Emergency_live.class).setup().get();
        // A parent sees only the form; the leave list stays GONE.
        assertEquals(View.GONE, form.findViewById(R.id.recyclerview_leaves).getVisibility());
        ((EditText) form.findViewById(R.id.edit_emergency_parson_name)).setText("Vijay Patil");
        ((EditText) form.findViewById(R.id.edit_emergency_parson_adhar)).setText("1111-2222-3333");
        ((EditText) form.findViewById(R.id.edit_emergency_parson_phone)).setText("9800000099");
        ((EditText) form.findViewById(R.id.edit_emergency_reason)).setText("Fever");
        form.findViewById(R.id.btn_emergency_submit).performClick();
        // The form closes itself after a successful submit, so the test waits for it to finish.
        AppTestSupport.waitFor(form::isFinishing);

        AppTestSupport.signIn("teacher", "teacher123");
        Emergency_live leaves = Robolectric.buildActivity(Emergency_live.class).setup().get();
        // The teacher sees two leaves: the one already on the stub server and the one just
        // submitted.
        RecyclerView list = list(leaves, R.id.recyclerview_leaves, 2);
        assertEquals("Leave ID-:2", text(list.getChildAt(1), R.id.stopnumber));
        assertEquals("student Name- :Sara Patil", text(list.getChildAt(1), R.id.stopplace));
        // "2" is the school year id, the same value that view_leaves.php receives below. Index 1
        // is the new leave, whose parentID "1" is the parent who submitted it.
        SchoolRecord stored = AppTestSupport.api().getLeaveList("2").execute().body().get(1);
        assertEquals("Vijay Patil", stored.getParsonName());
        assertEquals("1", stored.getParentID());
    }

    @Test
    public void leaveCheckShowsMatchOrFailedAndSubmitStoresTheLeaveWithItsPhoto() throws Exception {
        AppTestSupport.signIn("teacher", "teacher123");
        Emergency_live leaves = Robolectric.buildActivity(Emergency_live.class).setup().get();
        // A fresh server holds one leave, and tapping it opens the check screen with that leave's
        // extras.
        list(leaves, R.id.recyclerview_leaves, 1).getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        Leaves_students check = Robolectric.buildActivity(Leaves_students.class, opened).setup().get();
        assertEquals("Sara Patil", text(check, R.id.st_names));

        ((EditText) check.findViewById(R.id.edit_parson_phone)).setText("9800000011");
        // Each field is compared as it is typed. The submit button stays INVISIBLE until the name,
        // Aadhaar and phone all show "Match".
        assertEquals("Match", text(check, R.id.tx_ps_phone));
        assertEquals(View.INVISIBLE, check.findViewById(R.id.btn_leave_submittt).getVisibility()); // name and Aadhaar not yet
        ((EditText) check.findViewById(R.id.edit_parson_name)).setText("Someone Else");
        assertEquals("Failed", text(check, R.id.tx_ps_name));
        assertEquals(View.INVISIBLE, check.findViewById(R.id.btn_leave_submittt).getVisibility());
        ((EditText) check.findViewById(R.id.edit_parson_adhar)).setText("5555-6666-7777");
        ((EditText) check.findViewById(R.id.edit_parson_phone)).setText("9800000011");
        ((EditText) check.findViewById(R.id.edit_parson_name)).setText("anita patil");
        // The lower-case name is accepted as "Match".
        assertEquals("Match", text(check, R.id.tx_ps_name));
        assertEquals("Match", text(check, R.id.tx_ps_adhar));
        assertEquals("Match", text(check, R.id.tx_ps_phone));
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_leave_submittt).getVisibility());

        takePhoto(check, R.id.btn_take_photo);
        check.findViewById(R.id.btn_leave_submittt).performClick();
        AppTestSupport.waitFor(check::isFinishing);
        assertEquals(HomeNavigationDrawer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SchoolRecord stored = AppTestSupport.api().getLeaveList("2").execute().body().get(0);
        // The submit uploads the photo, and the stored leave points at the uploaded file.
        assertTrue(stored.getImagePath().endsWith("uploads/leave_1.jpg"));
        String sent = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "view_leaves.php?schoolyearID=2")
                .build()).execute().body().string();
        // The raw reply is checked for the permission and user-type ids, and for a time in
        // hh:mm:ss form.
        assertTrue(sent, sent.contains("\"parmissionID\":\"2\"") && sent.contains("\"p_usertype\":\"2\""));
        assertTrue(sent, Pattern.compile("\"p_time\":\"\\d\\d:\\d\\d:\\d\\d\"").matcher(sent).find());
    }

    /** Taps the photo button with the camera allowed and answers the camera's request with a picture. */
    static void takePhoto(Activity activity, int buttonId) {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so the capture intent resolves in
        // Robolectric's package manager. The camera permission is granted too.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(buttonId).performClick();
        // The request is taken from the started-for-result intents so that its request code goes
        // back with the result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The photo is returned as a 40 by 30 bitmap in the "data" extra, the way a capture reply
        // without an output file carries its picture.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** A teacher posts Maths homework for class 5 A, with a photo or without one. */
    private static void postHomework(String text, boolean withPhoto) throws Exception {
        AppTestSupport.signIn("teacher", "teacher123");
        InsertHomework activity = Robolectric.buildActivity(InsertHomework.class).setup().get();
        Spinner subjects = activity.findViewById(R.id.spinner_homework_subject);
        // The subject spinner fills from the server with two entries. Position 1 is Maths,
        // confirmed through selectedSubject before the text is typed.
        AppTestSupport.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        subjects.setSelection(1);
        AppTestSupport.waitFor(() -> "Maths".equals(activity.selectedSubject));
        ((EditText) activity.findViewById(R.id.edit_homework_text)).setText(text);
        if (withPhoto) {
            takePhoto(activity, R.id.btn_homework_photo);
        }
        activity.findViewById(R.id.btn_homework_submit).performClick();
        // The screen finishes only after the post succeeds, so the test waits for that.
        AppTestSupport.waitFor(activity::isFinishing);
    }

    @Test
    public void postedHomeworkIsFoundByAStudentOfThatClass() throws Exception {
        postHomework("Learn the 12 times table", true);

        // The arguments are two ids for the student's class and school year "2". The posted
        // homework is the last item returned.
        List<SchoolRecord> found = AppTestSupport.api().getHomeworkList("1", "1", "2").execute().body().getHomeworkList();
        SchoolRecord posted = found.get(found.size() - 1);
        assertEquals("Learn the 12 times table", posted.getTexts());
        assertEquals("Maths", posted.getSubject());
        assertTrue(posted.getImagePath().endsWith("uploads/homework_3.jpg"));
    }

    @Test
    public void homeworkWithoutAPhotoReachesTheStudentAsARowThatOpens() throws Exception {
        postHomework("Read chapter 3", false);
        AppTestSupport.signIn("student", "student123");
        Intent intent = new Intent(app, Main3Activity.class).putExtra("suboption", app.getString(R.string.homework))
                .putExtra("subID", "5").putExtra("section", "A");
        Main3Activity homework = Robolectric.buildActivity(Main3Activity.class, intent).setup().get();
        // The student's homework list has three rows, and the homework just posted is the third.
        View row = list(homework, R.id.recyclerviewmain3, 3).getChildAt(2);
        assertEquals("Maths", text(row, R.id.txhomeworksubject));

        row.findViewById(R.id.linearlayouthwork).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        ActivityController<Single_Homework_view> controller = Robolectric.buildActivity(Single_Homework_view.class, opened).setup();
        Single_Homework_view single = controller.get();
        // The text is looked up from the decor view, the root of the whole window.
        assertEquals("Read chapter 3", text(single.getWindow().getDecorView(), R.id.textviewzoomview));
        assertTrue(single.handler.hasMessages(0)); // the card's next colour
        controller.pause().stop().destroy();
        // Destroying the screen removes the queued colour change, so the handler stops.
        assertFalse(single.handler.hasMessages(0));
    }

    @Test
    public void galleryShowsTheSliderImagesAndATapOpensOne() throws Exception {
        AppTestSupport.signIn("student", "student123");
        GallaryActivity activity = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gallery_gridview);
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // The GridView is never laid out, so the cell for item 1 is built directly from the
        // adapter and its image is clicked.
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.galleryimageview).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Single_Homework_view.class.getName(), opened.getComponent().getClassName());
        // The opened screen gets the image's URL in the "imagess" extra, ending in the second
        // slider image's path.
        assertTrue(opened.getStringExtra("imagess").endsWith("files/slider2.png"));
    }
}
