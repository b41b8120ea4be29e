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
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): runs the backend stand-in, launches the app from SplashScreenActivity as its
 * host, and prints the screen the app then waits on. With -Dtaps=text1,text2 it then taps the
 * views showing those texts, in turn, as a person would, printing each screen it leads to; an
 * entry hint=value types the value into the field showing that hint. Not part of the test run.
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
            String[] typed = text.split("=", 2);
            View view = find(screen.getWindow().getDecorView(), typed[0]);
            if (view == null)
                throw new AssertionError("no view shows " + typed[0]);
            if (typed.length == 2) {
                ((TextView) view).setText(typed[1]);
                continue;
            }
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
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + App.screen(screen)
                + (ShadowToast.shownToastCount() > 0 ? "(notice: " + ShadowToast.getTextOfLatestToast() + ")\n" : ""));
        ShadowToast.reset();
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(((TextView) view).getHint()))))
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
