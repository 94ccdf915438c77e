/*
 * Drives the app's first screens under Robolectric against a new stub school server for each test.
 * The splash screen forwards to school search once its fade ends, or goes straight home when a
 * session is already saved. Search lists the matching schools, and a tap on one opens login with
 * that school's extras. Login checks the input, then either saves the session and opens home or
 * reports the refusal. setUp must start the server and clear Login's static client before any
 * screen is built, or a client left from an earlier test would target the old server's address.
 */
package com.fenvozo.www.myschool;

import static com.fenvozo.www.myschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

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

import java.time.Duration;

import schoolserver.StubSchoolServer;

/** The splash screen, the school search and the login. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    /**
     * Kept so that assertions can compare extras and saved preferences with this run's base URL,
     * which changes with every server.
     */
    private StubSchoolServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        Login.retrofitClient = null; // Login keeps its client for the process; each test has a new server
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void splashOpensSchoolSearchWhenTheFadeEndsAndCreatesTheNewsChannel() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs onCreate, so the "news" notification channel must already exist here,
        // before the main looper is advanced at all.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("news"));
        // Advances the paused main looper's clock by two seconds, so the fade's end callback runs
        // and starts the search screen; the test relies on the fade finishing inside that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Main2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithASavedSessionOpensHomeAndCloses() throws Exception {
        // Stores a session first, so the splash takes its saved-session branch during onCreate.
        AppTestSupport.signIn("student", "student123");
        // it finishes in onCreate, so (as on a device) it is never shown and its fade never runs
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).create().get();

        assertTrue(splash.isFinishing());
        assertEquals(HomeNavigationDrawer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchListsTheMatchingSchoolsAndATapOpensLoginWithItsDetails() {
        Main2Activity search = Robolectric.buildActivity(Main2Activity.class).setup().get();
        SearchView searchView = search.findViewById(R.id.edt_school_names);
        RecyclerView list = search.findViewById(R.id.recyclerviewmainactivity2);

        searchView.setQuery("valley", false);
        // The search reply comes back asynchronously from the stub server, so the test polls until
        // the adapter is set and at least one row has been laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Green Valley Public School",
                ((TextView) list.getChildAt(0).findViewById(R.id.textView_schoolName)).getText().toString());

        list.getChildAt(0).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals(server.baseUrl(), login.getStringExtra("urls"));
        assertEquals("gv-key-0001", login.getStringExtra("api_key"));

        // Clearing the query hides the list as INVISIBLE rather than GONE, so it keeps its place
        // in the layout.
        searchView.setQuery("", false);
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    /**
     * Builds Login with the same extras that a search tap sends ("urls", "api_key"), plus the name
     * and logo path, so these tests can skip the search screen.
     */
    private Login openLogin() {
        Intent intent = new Intent(app, Login.class)
                .putExtra("urls", server.baseUrl())
                .putExtra("school_name", "Green Valley Public School")
                .putExtra("image_path", server.baseUrl() + "files/school_logo.png")
                .putExtra("api_key", "gv-key-0001");
        return Robolectric.buildActivity(Login.class, intent).setup().get();
    }

    /**
     * Returns the login button without clicking it, so callers can check its visibility first or
     * click it themselves.
     */
    private Button typeCredentials(Login login, String username, String password) {
        ((TextInputEditText) login.findViewById(R.id.edtId)).setText(username);
        ((TextInputEditText) login.findViewById(R.id.editpassword)).setText(password);
        return login.findViewById(R.id.btnlogin);
    }

    @Test
    public void loginWithAnActiveAccountSavesTheSessionAndOpensHome() {
        typeCredentials(openLogin(), "student", "student123").performClick();

        // peek does not consume the started intent, so the getNextStartedActivity call that
        // follows still returns it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeNavigationDrawer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // "1" is the studentID that the stub server gives the student account. The URL is saved
        // beside it, so later screens reach the same server.
        assertEquals("1", app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("studentID", ""));
        assertEquals(server.baseUrl(), app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("urls", ""));
    }

    @Test
    public void loginStopsTurningItsBackgroundOnceClosed() {
        // No extras are needed here, because the test only looks at the background handler.
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        Login login = controller.get();
        // Checks for queued messages with what 0 only. Destroying the activity must remove them,
        // or the handler would go on running after the screen has closed.
        assertTrue(login.handler.hasMessages(0)); // the background's next turn
        controller.pause().stop().destroy();
        assertFalse(login.handler.hasMessages(0));
    }

    @Test
    public void loginButtonShowsAtThreeCharactersAndAnEmptyPasswordIsRefused() {
        Login login = openLogin();
        // With two characters the button stays INVISIBLE; the third character shows it.
        assertEquals(View.INVISIBLE, typeCredentials(login, "st", "").getVisibility());

        Button button = typeCredentials(login, "stu", "");
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // An empty password puts the request string as the error on the password field, instead of
        // sending a login request.
        assertEquals(login.getString(R.string.request),
                ((TextInputEditText) login.findViewById(R.id.editpassword)).getError().toString());
    }

    @Test
    public void aWrongPasswordAndAnInactiveAccountAreToldAndStayOnLogin() {
        Login login = openLogin();
        typeCredentials(login, "student", "wrong").performClick();
        // Waits for the toast because the refusal comes back from the server asynchronously.
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));

        typeCredentials(login, "inactive", "inactive123").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message is the server's text with the mgss1 string appended directly after
        // it, with no separator.
        assertEquals("Your account is not active yet." + login.getString(R.string.mgss1),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Neither refusal started an activity, so the login screen is still the one in front.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
