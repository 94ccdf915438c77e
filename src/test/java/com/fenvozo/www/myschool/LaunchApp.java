/*
 * Starts MainActivity as the launcher would, against the stub server, optionally signing in first
 * from the myschool.user and myschool.password system properties. The splash is run on the main
 * looper for two simulated seconds. Every intent it started is drained, and the one read last is
 * kept. That screen is built from the same intent, given real time for server answers to post
 * back, and its visible texts are printed by a depth-first walk of the view tree.
 */
package com.fenvozo.www.myschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Not a test: starts the app as its launcher does, under Robolectric, against the stub school server,
 * and prints the screen it reached and the texts on it. Run by the README's command; with
 * -Dmyschool.user and -Dmyschool.password a seed user is signed in first.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppTestSupport.startServer();
        String user = System.getProperty("myschool.user");
        // Without myschool.user the app starts with whatever session the prefs already hold.
        if (user != null) {
            AppTestSupport.signIn(user, System.getProperty("myschool.password"));
        }
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).create();
        if (!splash.get().isFinishing()) { // with a saved session it leaves at once, as on a device
            splash.start().resume().visible();
        }
        // idleFor advances the looper clock, so posts delayed by up to two seconds also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = null; // the first screen it opened: the most recent start comes first
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = started;
        }
        // If the splash started nothing, next is still null and this line throws.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // Twenty rounds of a 100 ms sleep then an idle give about two seconds of real time.
        // Answers from other threads are handled as they are posted.
        for (int i = 0; i < 20; i++) { // lets the screen's first answers from the server arrive
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + screen.getSimpleName() + "\n" + texts);
        AppTestSupport.stopServer();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped together with all its children, whether it is GONE or
        // INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed. Buttons and edit fields count too, because they extend
        // TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
