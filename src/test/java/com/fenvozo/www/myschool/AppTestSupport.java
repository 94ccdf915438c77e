/*
 * Static helpers shared by the Robolectric tests: startServer runs before each test and stopServer
 * after it. The running server sits in one static field, so api, signIn and the FileProvider reset
 * all act on whichever server the current test started. api and signIn therefore need startServer
 * to have run first. waitFor drives the main looper so that callbacks posted from Retrofit or
 * Volley threads actually run inside a test.
 */
package com.fenvozo.www.myschool;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import app.model.SchoolRecord;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import schoolserver.StubSchoolServer;

/**
 * What the tests share: a fresh stub school server per test, a seed user signed in as Login signs
 * one in, and a wait that idles the main looper while Retrofit or Volley answers come back.
 */
public final class AppTestSupport {

    /**
     * The one live stub server; null when none is running.
     */
    private static StubSchoolServer server;

    static {
        // Retrofit hands its answers to the main looper only on Android, which it knows by this name
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppTestSupport() {
    }

    /** Starts a stub server with a fresh copy of the seed and points the school directory at it. */
    public static StubSchoolServer startServer() throws IOException {
        // Stops any server left over from an earlier test before starting a new one, so only one
        // runs at a time.
        stopServer();
        // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
        server = StubSchoolServer.start(0);
        System.setProperty("myschool.directory.url", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class); // Picasso takes its context from it
        // Without this reset, a later test would keep resolving files against the first test's
        // storage folder.
        forgetFileProviderRoots();
        return server;
    }

    /** FileProvider keeps the storage folder it first saw for the whole run, but each test has a folder of its own. */
    private static void forgetFileProviderRoots() {
        try {
            // Reaches the private static cache by reflection; if the field cannot be found or
            // read, the test fails at once with an AssertionError rather than running against
            // stale roots.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            // Clearing the field makes a second stop a no-op and makes api fail if it is called
            // without a server.
            server = null;
        }
    }

    /**
     * A new Retrofit is built on every call, always aimed at the current server.
     */
    public static MySchoolApi api() {
        return new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(MySchoolApi.class);
    }

    /** Signs a seed user in with login.php and saves the session the way Login does. */
    public static SchoolRecord signIn(String username, String password) throws IOException {
        // Runs synchronously on the test thread; the body is whatever login.php returned for these
        // credentials.
        SchoolRecord user = api().login(username, password).execute().body();
        // Saving the stub's base URL as the session URL makes the activities' own Retrofit clients
        // talk to this server.
        new LoginPrefs(RuntimeEnvironment.getApplication()).saveUserDetails(user, "files/school_logo.png",
                server.baseUrl(), "020-5550101", "office@greenvalley.example", "12 Lake Road, Pune",
                "gv-key-0001", "Green Valley Public School");
        return user;
    }

    /** Gives the device a last known GPS fix, which the stand-in location client hands on. */
    public static void lastKnownFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A cancelled Timer takes no new task. */
    public static void assertCancelled(Timer timer) {
        // A cancelled Timer throws IllegalStateException on schedule at once, so the one-second
        // delay never runs.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    /** The text of the TextView with this id in a row or a screen. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as the view form, searching the activity's whole content.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is fixed before the first pass, so slow conditions fail after about ten
        // seconds of wall time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs every callback already posted to the main looper before the condition is
            // checked, so a condition that is already true returns on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The short sleep lets network threads answer and post their callbacks before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without checking the condition again.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
