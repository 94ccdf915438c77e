/*
 * Tests for the profile screen, its photo upload and the message dialog, run against a test server
 * with a student signed in. The profile change button opens Upload_Images for a result, and the
 * returned photo name is sent to the server and read back through the API. Upload_Images picks an
 * image through a ContentProvider registered by the test, which answers every query with one row
 * holding a file path. The dialog is checked with extras and without them.
 */
package com.fenvozo.www.myschool;

import static com.fenvozo.www.myschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The profile with its photo upload, and the notice screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The gallery: one image, at the path the test gives. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is built, and returned as the image's data column
         * for every query.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Only the data column is offered, since that is the column the upload screen reads
            // the picked file's path from.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.signIn("student", "student123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void profileShowsTheRecordAndRecordsThePhotoUploadImagesHandsBack() throws Exception {
        // The student id extra selects the record whose name the screen then loads from the
        // server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Profiles.class)
                .putExtra("suboption", "studentID").putExtra("subID", "1");
        Profiles profiles = Robolectric.buildActivity(Profiles.class, intent).setup().get();
        TextView name = profiles.findViewById(R.id.tx_profile_name);
        // The record arrives asynchronously, so the test polls until the name appears.
        waitFor(() -> "Sara Patil".equals(name.getText().toString()));

        profiles.findViewById(R.id.btn_change_photo).performClick();
        ShadowActivity shadow = shadowOf(profiles);
        Intent upload = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Upload_Images.class.getName(), upload.getComponent().getClassName());
        // Delivers the upload screen's result to Profiles as if that screen had finished with this
        // photo name.
        shadow.receiveResult(upload, Activity.RESULT_OK, new Intent().putExtra("photo", "new_face.png"));
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the record straight from the server to confirm the photo name was saved, not just
        // shown.
        String stored = AppTestSupport.api().getUserDetails("1", "3", "2").execute().body().getUserDetails().getPhoto();
        // The stored value may carry a prefix before the file name, so only the ending is
        // compared, with the stored value as the failure message.
        assertTrue(stored, stored.endsWith("new_face.png"));
    }

    @Test
    public void uploadImagesSendsThePickedGalleryImageAndHandsItsNameBack() throws Exception {
        // A real temporary file with three bytes gives the upload something to send.
        File picture = File.createTempFile("pic", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Gallery.path = picture.getPath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Upload_Images screen = Robolectric.buildActivity(Upload_Images.class).setup().get();
        screen.findViewById(R.id.upload).performClick(); // nothing picked yet
        assertEquals("You haven't picked Image/Video", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.pick_img).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // After a pick, the screen shows the file path read from the provider row.
        assertEquals(picture.getPath(), ((TextView) screen.findViewById(R.id.filename1)).getText().toString());

        screen.findViewById(R.id.upload).performClick();
        waitFor(() -> "File uploaded".equals(ShadowToast.getTextOfLatestToast()));
        // The result code and the photo name form the result that Profiles receives in the test
        // above.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(picture.getName(), shadowOf(screen).getResultIntent().getStringExtra("photo"));
    }

    @Test
    public void customDialogShowsTheMessageOrAConnectionNoticeAndClosesOnItsButton() {
        // The extra key "massage" is spelled as the dialog reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDialog.class)
                .putExtra("massage", "No such user").putExtra("suboption", "Please Check Internet Connection is Slow");
        CustomDialog dialog = Robolectric.buildActivity(CustomDialog.class, intent).setup().get();
        assertEquals("No such user", ((TextView) dialog.findViewById(R.id.tx_dialog_message)).getText().toString());
        assertEquals("Please Check Internet Connection is Slow",
                ((TextView) dialog.findViewById(R.id.tx_dialog_suboption)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(dialog.isFinishing());

        // Without extras, the dialog falls back to its no-connection string resource.
        CustomDialog offline = Robolectric.buildActivity(CustomDialog.class).setup().get();
        assertEquals(offline.getString(R.string.dialog_no_connection),
                ((TextView) offline.findViewById(R.id.tx_dialog_message)).getText().toString());
    }
}
