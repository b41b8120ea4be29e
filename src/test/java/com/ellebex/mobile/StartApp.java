package com.ellebex.mobile;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the backend stand-in, launches the app from SplashScreenActivity as its
 * host, and prints the screen the app then waits on. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        App.backend();
        Activity screen = App.launch();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + App.screen(screen));
    }
}
