/*
 * Drives the offer screens end to end through the App helpers: each test resets the shop server's
 * data, starts the app as a returning visitor and acts on the real views as a person would. The
 * list is read by shown(), which lays the RecyclerView out on a very tall area so that every card
 * exists as a child at once; card() relies on that to reach a row by its adapter position. Started
 * activities come off the application's queue of started intents, either through App.next(), which
 * also builds the activity, or through started(), which only takes the intent. The expected
 * titles, counts, links and texts all rest on the shop's fixed data right after reset.
 */
package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ellebex.mobile.activity.GalleryActivity;
import com.ellebex.mobile.activity.LocationActivity;
import com.ellebex.mobile.activity.MainActivity;
import com.ellebex.mobile.activity.OfferActivity;
import com.ellebex.mobile.activity.SignInActivity;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Banner;
import com.ellebex.mobile.rest.Endpoint;
import com.ellebex.mobile.utils.BannerThread;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 4 to 6: the offer lists, an offer's details, and buying while not signed in as a user. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    @Before
    public void setUp() {
        // Resetting before each test gives every test the same offers, coupons and balances,
        // whatever an earlier test bought or annulled.
        App.backend().reset();
    }

    @Test
    public void drawerMenuSearchAndRefreshPickTheOffersShown() {
        // Marks the welcome slides and today's sponsor page as seen, so the tests do not meet them
        // after the splash.
        App.returning();
        Activity main = App.launch();
        // The six offers in the order the all-offers list shows them right after reset.
        List<String> all = Arrays.asList("Dvije pizze po izboru", "Porodični ručak", "Masaža 60 minuta",
                "Mjesečna teretana", "Vikend u Trebinju", "Kuglanje i pizza");
        assertEquals(all, shown(main));

        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Picking the newest offers shows the same six in reverse, so with this data the newest
        // order is exactly the default order turned around.
        drawer.performIdentifierAction(R.id.nav_new_offers, 0);
        List<String> newest = new ArrayList<>(all);
        Collections.reverse(newest);
        assertEquals(newest, shown(main));
        // The drawer item with id 4 carries its offer count in its title, and picking it narrows
        // the list to exactly that many offers.
        assertEquals("Sport i rekreacija (2)", drawer.findItem(4).getTitle().toString());
        drawer.performIdentifierAction(4, 0);
        assertEquals(Arrays.asList("Mjesečna teretana", "Kuglanje i pizza"), shown(main));

        Menu options = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The city option keeps the category chosen before, so the two offers narrow to the one
        // that matches both.
        options.performIdentifierAction(R.id.tuzla, 0);
        assertEquals(Arrays.asList("Kuglanje i pizza"), shown(main));

        // Kept so the adapter the refresh installs can be told apart from this one.
        RecyclerView.Adapter<?> before = ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        final SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // App.refresh calls the layout's listener directly, and waiting until the spinner stops
        // waits for the reload to finish.
        App.refresh(swipe);
        App.waitFor(() -> !swipe.isRefreshing());
        // The refresh builds a new adapter, yet the category and city filters still hold, while
        // the application's shared list holds all six offers again.
        assertNotSame(before, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter());
        assertEquals(Arrays.asList("Kuglanje i pizza"), shown(main));
        assertEquals(6, MyApplication.getInstance().ponudeList.size());

        ((SearchView) options.findItem(R.id.search).getActionView()).setQuery("PIZZ", true);
        // "PIZZ" in capitals finds both "pizze" and "pizza", so the search ignores case and
        // matches text inside a title; it also finds an offer outside the chosen category, so it
        // searches every offer.
        assertEquals(Arrays.asList("Dvije pizze po izboru", "Kuglanje i pizza"), shown(main));
    }

    @Test
    public void offerCardOpensTheDetailsWithTheirLinksAndScreens() {
        App.returning();
        Activity main = App.launch();
        // ten days from the shop's reset, less the seconds since (so 10 only within that second),
        // counted whole, not within a week
        assertTrue(((TextView) card(main, 3).findViewById(R.id.duration)).getText().toString().matches("Još (9|10) dana"));
        // Position 0 is the sponsors' banner, so position 3 is the third offer in the list,
        // "Masaža 60 minuta", whose details are checked below.
        card(main, 3).findViewById(R.id.title).performClick();
        Activity offer = App.next();
        assertTrue(offer instanceof OfferActivity);

        // App.screen gathers every shown text, one a line, so each expected detail is looked for
        // anywhere on the screen.
        String screen = App.screen(offer);
        for (String text : new String[]{"Masaža 60 minuta", "30.00 KM", "-50%", "USPJEŠNA", "Centar Oaza",
                "Titova 5", "Sarajevo", "033 987 654", "www.oaza.ba", "oaza@oaza.ba"})
            assertTrue(text, screen.contains(text));
        assertTrue(((TextView) offer.findViewById(R.id.duration)).getText().toString().matches("Još (9|10) dana"));
        // Two coupons are left for this offer, the same limit the deposit test runs into when it
        // asks for three.
        assertEquals("2", ((TextView) offer.findViewById(R.id.remain)).getText().toString());
        // isShown() is false here, so the cashback view stays hidden for this offer.
        assertFalse(offer.findViewById(R.id.cashback).isShown());

        // Sharing goes through a chooser: the started intent wraps the real send intent in
        // EXTRA_INTENT, and that intent's text ends with the offer's page on the site.
        shadowOf(offer).clickMenuItem(R.id.share);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Endpoint.SITE_URL + "ponude/ponuda/3"));
        // The video button starts a view intent whose data is the offer's video link.
        offer.findViewById(R.id.video_button).performClick();
        assertEquals("https://www.youtube.com/watch?v=oaza", started().getDataString());

        // The location button opens LocationActivity with the coordinates in its extra, and that
        // screen's map fragment has been added.
        offer.findViewById(R.id.location_button).performClick();
        Activity location = App.next();
        assertEquals("43.8563,18.4131", location.getIntent().getStringExtra("google maps koordinate lokacije"));
        assertTrue(((LocationActivity) location).getSupportFragmentManager().findFragmentById(R.id.map) != null);

        // The offer's images and the partner's images each open GalleryActivity; pages() counts
        // the pager's pages, two and one here.
        offer.findViewById(R.id.ponuda_images).performClick();
        assertEquals(2, pages(App.next()));
        offer.findViewById(R.id.partner_images).performClick();
        assertEquals(1, pages(App.next()));

        // The banner gets its click listener only after the banners have loaded, so the test waits
        // for it before tapping; the tap opens an offer page on the site.
        final View banner = offer.findViewById(R.id.iv_activity_offer_banner);
        App.waitFor(banner::hasOnClickListeners);
        banner.performClick();
        assertTrue(started().getDataString().startsWith(Endpoint.SITE_URL + "ponude/ponuda/"));
    }

    @Test
    public void offerOpensWhenNoBannersCouldBeLoaded() {
        App.returning();
        Activity main = App.launch();
        // commit() writes at once, so no stored banners are left when the card is tapped; the
        // details screen must still start.
        main.getSharedPreferences("preferences", 0).edit().remove("banners").commit();
        card(main, 3).findViewById(R.id.title).performClick();
        assertTrue(App.next() instanceof OfferActivity);
    }

    @Test
    public void offersShowAgainWhenTheirViewIsRebuiltAndABannerNoAppOpensGivesANotice() {
        App.returning();
        MainActivity main = (MainActivity) App.launch();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment offers = fragments.findFragmentById(R.id.fragment_container);
        // Detaching and then attaching the fragment destroys its view and builds it again; the
        // offers must show again afterwards.
        fragments.beginTransaction().detach(offers).commitNow();
        fragments.beginTransaction().attach(offers).commitNow();
        assertTrue(shown(main).contains("Masaža 60 minuta"));

        // Adapter position 0 is the sponsors' banner card, whose image carries the link.
        View banner = card(main, 0).findViewById(R.id.iv_banner_card_banner);
        App.waitFor(banner::hasOnClickListeners);
        // With activity checking on, Robolectric refuses to start an intent no activity resolves,
        // so the banner's link cannot open and the app shows its notice instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("Link nije moguće otvoriti!", App.toast(banner));
    }

    @Test
    public void bannerRotationKeepsToItsOwnListAndEndsWhenInterrupted() throws Exception {
        // another screen's longer list has moved the shared position to its third banner
        ReflectionHelpers.setStaticField(BannerThread.class, "index", 2);
        // Synchronized because the rotation thread adds banners while the test thread checks the
        // list.
        List<Banner> loaded = Collections.synchronizedList(new ArrayList<>());
        // Two links joined by ';' give this thread a list of two, while the shared position set
        // above already points past its end; a banner must still arrive, so the rotation picks
        // from its own list.
        BannerThread rotation = new BannerThread(Endpoint.SITE_URL + ";" + Endpoint.SITE_URL + "b.png", loaded::add);
        rotation.start();
        App.waitFor(() -> !loaded.isEmpty());
        // Interrupting must end the rotation; join waits up to two seconds before isAlive() is
        // checked.
        rotation.interrupt();
        rotation.join(2000);
        assertFalse(rotation.isAlive());
    }

    @Test
    public void buyOrGiftNeedsAUserSignIn() {
        // Not signed in, buy and gift on the card and on the details screen each start
        // SignInActivity; each started() call takes one intent off the queue, so every assertion
        // sees the intent of its own tap.
        App.returning();
        Activity main = App.launch();
        card(main, 1).findViewById(R.id.buy_button).performClick();
        assertEquals(SignInActivity.class.getName(), started().getComponent().getClassName());
        card(main, 1).findViewById(R.id.gift_button).performClick();
        assertEquals(SignInActivity.class.getName(), started().getComponent().getClassName());
        card(main, 1).findViewById(R.id.title).performClick();
        Activity offer = App.next();
        offer.findViewById(R.id.buy_button).performClick();
        assertEquals(SignInActivity.class.getName(), started().getComponent().getClassName());
        offer.findViewById(R.id.gift_button).performClick();
        assertEquals(SignInActivity.class.getName(), started().getComponent().getClassName());

        // The notice a partner gets instead of the sign-in screen.
        String notice = "Prijavljeni ste kao partner, morate se prijaviti kao korisnik!";
        // A partner's main screen lists only his own offers, so the drawer's all-offers item
        // brings back the full list before a card is tapped.
        main = App.signInPartner("picerija", "partner1");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_all_offers, 0);
        card(main, 1).findViewById(R.id.gift_button).performClick();
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        // Clearing the notices makes sure the second notice comes from the details screen's buy
        // button and is not the one left over from the card.
        ShadowToast.reset();
        card(main, 1).findViewById(R.id.title).performClick();
        App.next().findViewById(R.id.buy_button).performClick();
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        // App.next() already took the details screen's intent off the queue, so null here means
        // neither button started anything.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The titles of the offer cards the list shows, all of them laid out at once. */
    private static List<String> shown(Activity main) {
        // The condition holds at once, but waitFor still idles the main looper once, so backend
        // answers already posted reach the list before it is laid out.
        App.waitFor(() -> true);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // An exact 1000 by 100000 measure makes the list tall enough to lay every card out as a
        // child at once; cards beyond that height would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view, such as the sponsors' banner, are skipped.
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null)
                titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The card at the list's position (0 is the sponsors' banner). */
    private static View card(Activity main, int position) {
        // Laying the list out first makes sure the view holder at the position exists before it is
        // looked up.
        shown(main);
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // intent, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int pages(Activity gallery) {
        // Fails first if the tap opened anything other than the gallery, then counts the images
        // through the pager's adapter.
        assertTrue(gallery instanceof GalleryActivity);
        return ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount();
    }
}
