/*
 * Four Robolectric tests check the app's start path: the splash screen's downloads, the welcome
 * slides on first launch and the once-a-day sponsor page. Each test sets the app's preference
 * flags or backend behaviour, launches through App.launch() and asserts which activity appears,
 * then follows it with App.next(). The backend and MyApplication's preference manager are shared
 * across tests, so the backend is reset before each one.
 */
package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellebex.mobile.activity.MainActivity;
import com.ellebex.mobile.activity.SplashScreenActivity;
import com.ellebex.mobile.activity.SponsorActivity;
import com.ellebex.mobile.activity.WelcomeActivity;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.rest.Endpoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 to 3: the start, the welcome slides and the daily sponsor page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // A route taken down or a hold from an earlier test would otherwise carry over into this
        // one.
        App.backend().reset();
    }

    @Test
    public void splashLoadsOffersCategoriesAndBannersThenShowsTheOffers() {
        // After App.returning() the launch is expected to go straight to MainActivity, skipping
        // the welcome and sponsor screens.
        App.returning();
        Activity screen = App.launch();

        assertTrue(screen instanceof MainActivity);
        assertEquals(6, MyApplication.getInstance().ponudeList.size());
        String stored = screen.getSharedPreferences("preferences", 0).getString("categories", "");
        assertTrue(stored, stored.contains("\"kat\""));
        // Banners are stored as one string that holds at least one ';' separator.
        assertTrue(screen.getSharedPreferences("preferences", 0).getString("banners", "").contains(";"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter count is only required to cover the six offers, so it is checked with >=
        // rather than for equality.
        assertTrue(list.getAdapter().getItemCount() >= 6);
    }

    @Test
    public void splashGoesOnWhenTheNetworkIsSlowLeftMeanwhileOrFailing() {
        App.returning();
        App.backend().down("api/ponude");
        assertTrue(App.launch() instanceof MainActivity);
        // Clears the downed route before the hold part, so only the slow network is tested next.
        App.backend().reset();

        App.backend().hold();
        long start = System.currentTimeMillis();
        // With the backend held, setup() has to return without waiting on the downloads.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // the screen is up before the app's 3 s read timeout could end the wait for its downloads
        assertTrue(System.currentTimeMillis() - start < 2000);
        // Pausing before the release means the downloads end while the splash is in the
        // background; resuming must still move on to MainActivity.
        splash.pause();
        App.backend().release();
        App.waitFor(() -> ReflectionHelpers.getField(splash.get(), "ponude") != null);
        splash.resume();
        assertTrue(App.next() instanceof MainActivity);
    }

    @Test
    public void firstLaunchShowsTheWelcomeSlidesOnceThenGoesOn() {
        // Marking today's ad as seen skips the sponsor page, while the untouched first-launch flag
        // makes WelcomeActivity come up.
        MyApplication.getInstance().getPrefManager().setTodayAdSeen();
        Activity welcome = App.launch();
        assertTrue(welcome instanceof WelcomeActivity);

        ViewPager slides = welcome.findViewById(R.id.view_pager);
        Button next = welcome.findViewById(R.id.btn_next);
        // Three clicks step through slides 1, 2 and 3; on the last slide the button reads "start",
        // and a fourth click leaves the slides.
        for (int i = 1; i < 4; i++) {
            next.performClick();
            assertEquals(i, slides.getCurrentItem());
        }
        assertEquals(welcome.getString(R.string.start), next.getText().toString());
        next.performClick();

        assertTrue(App.next() instanceof MainActivity);
        assertFalse(MyApplication.getInstance().getPrefManager().isFirstTimeLaunch());
        // A second launch skips the slides because the first-launch flag is now false.
        assertTrue(App.launch() instanceof MainActivity);
    }

    @Test
    public void sponsorPageOnceADayGoRecordsItAndGoesOn() {
        // First launch already done but no ad seen today, so the sponsor page is expected.
        MyApplication.getInstance().getPrefManager().setFirstTimeLaunch(false);
        Activity sponsor = App.launch();
        assertTrue(sponsor instanceof SponsorActivity);
        WebView page = sponsor.findViewById(R.id.browser);
        assertEquals(Endpoint.SITE_URL + "res/sponzori.html", shadowOf(page).getLastLoadedUrl());

        sponsor.findViewById(R.id.go).performClick();

        assertTrue(App.next() instanceof MainActivity);
        assertTrue(MyApplication.getInstance().getPrefManager().isTodayAdSeen());
        // The same day, a relaunch skips the sponsor page.
        assertTrue(App.launch() instanceof MainActivity);
    }
}
