package com.ellebex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the backend stand-in, launches the app from SplashScreenActivity as its
 * host, and prints the screen the app then waits on. With -Dtaps=text1,text2 it then taps the
 * views showing those texts, in turn, as a person would, printing each screen it leads to. Not
 * part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        App.backend();
        Activity screen = App.launch();
        print(screen);
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.isEmpty())
                continue;
            View view = find(screen.getWindow().getDecorView(), text);
            if (view == null)
                throw new AssertionError("no view shows " + text);
            view.performClick();
            long end = System.currentTimeMillis() + 3000;
            while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                    && System.currentTimeMillis() < end)
                App.waitFor(() -> true);
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)
                screen = App.next();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + App.screen(screen));
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
