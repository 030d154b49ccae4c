/*
 * Runs the nested Launch test through JUnitCore from main, so the Robolectric runner sets up the
 * app before launch() starts. launch() moves from the launcher intent through one screen after
 * another. For each screen it builds the activity with setup(), collects the visible texts
 * depth-first from its decor view, advances the main looper two seconds, and takes the activity
 * that screen started next. The walk ends when no activity was started or after ten screens.
 */
package com.example.lxp.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric the way Android does (its Application, then the launcher
 * activity that the manifest names), follows each screen it opens, and prints what each shows.
 * It answers no dialog: it stops where the app waits for the user. Not a test; it asserts nothing.
 */
public class StartApp {
    /**
     * The exit status is 0 only when launch() ran without an exception, so a crash on any screen
     * gives status 1.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The ten-screen cap ends the walk even if screens keep starting one another.
            for (int screens = 0; next != null && screens < 10; screens++) {
                // The class is loaded by name from the intent's component, and asSubclass throws
                // ClassCastException if that class is not an Activity.
                Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                List<String> texts = new ArrayList<>();
                texts(activity.getWindow().getDecorView(), texts);
                System.out.println("screen: " + activity.getClass().getSimpleName() + " shows " + texts);
                // Two seconds of looper time let delayed posts run, such as a timer that starts
                // the next screen. A screen started later than that is not followed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("the app now waits for the user");
        }

        private static void texts(View view, List<String> texts) {
            // A view that is not VISIBLE is skipped along with all its children, so text inside a
            // hidden container is never printed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // TextViews with empty text add nothing to the list.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
