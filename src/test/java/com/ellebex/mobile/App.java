package com.ellebex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellebex.mobile.activity.PartnerSignInActivity;
import com.ellebex.mobile.activity.SignInActivity;
import com.ellebex.mobile.activity.SplashScreenActivity;
import com.ellebex.mobile.helper.PrefManager;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * The system's part of running the app for the tests and the start: the backend stand-in, started
 * once for the JVM, and each activity the app asks for, started as Android would.
 */
public final class App {
    private static ShopServer server;

    private App() {
    }

    /** Starts the backend stand-in once and points the app at it (Endpoint reads ellebex.url). */
    public static synchronized ShopServer backend() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ellebex.url", server.url());
        }
        return server;
    }

    /** A visitor who has seen the welcome slides and today's sponsor page. */
    public static PrefManager returning() {
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setFirstTimeLaunch(false);
        prefManager.setTodayAdSeen();
        return prefManager;
    }

    /** Launches the app from its launcher activity and returns the screen it hands on to. */
    public static Activity launch() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return next();
    }

    /** Signs in on the given sign-in screen as a person would; returns the screen the app reloads to. */
    public static Activity signIn(Class<? extends Activity> screen, int nameField, String name, String password) {
        returning();
        Activity signIn = Robolectric.buildActivity(screen).setup().get();
        ((EditText) signIn.findViewById(nameField)).setText(name);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        signIn.findViewById(R.id.sign_in).performClick();
        return next();
    }

    /** Signs in as a user (SignInActivity) and returns the main screen. */
    public static Activity signInUser(String email, String password) {
        return signIn(SignInActivity.class, R.id.email, email, password);
    }

    /** Signs in as a partner (PartnerSignInActivity) and returns the main screen. */
    public static Activity signInPartner(String username, String password) {
        return signIn(PartnerSignInActivity.class, R.id.username, username, password);
    }

    /** Waits for the next activity the app starts and starts it; the splash hands on in turn. */
    public static Activity next() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return activity instanceof SplashScreenActivity ? next() : activity;
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view and waits for the notice (toast) it brings; returns the latest notice's text. */
    public static String toast(View view) {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Picks the item in the main screen's drawer, as a person would, and lets its screen show. */
    public static void drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Refreshes the list as pulling it down does: the layout hands the pull to its (private)
     * listener once its spinner has settled in a drawn frame, which Robolectric does not draw.
     */
    public static void refresh(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Asks the backend stand-in directly, as another client of the shop would; returns its answer. */
    public static String call(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a person sees on the activity's screen, one a line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(((TextView) view).getText()).append('\n');
        else if (view instanceof TextView && ((TextView) view).getHint() != null)
            sb.append('[').append(((TextView) view).getHint()).append("]\n");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), sb);
    }
}
