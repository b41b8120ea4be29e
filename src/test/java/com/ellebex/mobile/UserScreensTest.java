/*
 * Robolectric tests for a signed-in user's screens: coupons, deposit, profile, settings, VIP card
 * and info. Each test signs a user in with App.signInUser, opens a drawer entry with App.drawer
 * and reads the fragment that entry puts in R.id.fragment_container through shown(). The expected
 * names, sums, codes and notices match the accounts the backend holds for marko, ana, novi and
 * gost, and it is reset before each test. Toast texts are read through App.toast, which is given
 * the view to click.
 */
package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellebex.mobile.activity.CouponActivity;
import com.ellebex.mobile.activity.LocationActivity;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.fragment.FragmentCoupons;
import com.ellebex.mobile.fragment.FragmentInfo;
import com.ellebex.mobile.fragment.FragmentSettings;
import com.ellebex.mobile.rest.Endpoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Jobs 15 to 20: a signed-in user's screens, opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @Before
    public void setUp() {
        App.backend().reset();
    }

    /**
     * Called again after every navigation, because the container then holds a different fragment
     * object.
     */
    private static Fragment shown(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Passes only for a BitmapDrawable whose bitmap has a nonzero width, so a drawable of any
     * other type or an empty bitmap counts as no QR code.
     */
    private static boolean hasBitmap(View image) {
        return ((ImageView) image).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() > 0;
    }

    @Test
    public void couponsListRefreshAndACouponWithItsQrCodeConditionsAndPartner() throws Exception {
        Activity main = App.signInUser("marko@primjer.ba", "marko123");
        App.drawer(main, R.id.nav_coupons);
        View v = shown(main).getView();
        assertTrue(shown(main) instanceof FragmentCoupons);
        assertEquals("Marko Marković", text(v, R.id.name));
        RecyclerView list = v.findViewById(R.id.recycler_view);
        // Marko holds three coupons in the backend data.
        assertEquals(3, list.getAdapter().getItemCount());

        // A refresh counts as finished when the list gets a new adapter instance, so the old
        // adapter is kept for the identity check; the count staying at 3 shows that rows are
        // reloaded, not appended.
        RecyclerView.Adapter before = list.getAdapter();
        App.refresh((SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout));
        App.waitFor(() -> list.getAdapter() != before);
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(((SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dvije pizze po izboru", text(row, R.id.title));
        row.findViewById(R.id.title).performClick();
        Activity coupon = App.next();

        assertTrue(coupon instanceof CouponActivity);
        assertTrue(hasBitmap(coupon.findViewById(R.id.coupon_qr_code)));
        assertEquals("A7K2M9P4Q8R3", text(coupon.getWindow().getDecorView(), R.id.coupon_code));
        WebView conditions = coupon.findViewById(R.id.conditions);
        // The conditions are loaded as HTML data with a base URL, so they are read through
        // getLastLoadDataWithBaseURL rather than a loaded URL.
        assertTrue(shadowOf(conditions).getLastLoadDataWithBaseURL().data.contains("Kupon važi 30 dana."));
        String screen = App.screen(coupon);
        assertTrue(screen, screen.contains("Picerija Kod Mare") && screen.contains("051 123 456")
                && screen.contains("info@kodmare.ba"));
        coupon.findViewById(R.id.location_button).performClick();
        // The location button starts LocationActivity and passes the partner's coordinates under
        // that exact extra key.
        Intent location = shadowOf(coupon).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals("44.7722,17.1910", location.getStringExtra("google maps koordinate lokacije"));
    }

    @Test
    public void depositBalanceAndPaymentDetails() {
        Activity main = App.signInUser("marko@primjer.ba", "marko123");
        App.drawer(main, R.id.nav_deposit);
        View v = shown(main).getView();
        assertEquals("100.00 KM", text(v, R.id.deposit));
        assertEquals("marko@primjer.ba", text(v, R.id.email));

        // Payment details appear in a dialog whose message holds the user's reference and a
        // number.
        v.findViewById(R.id.pay_info_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String details = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(details, details.contains("korisnik K-01X") && details.contains("0001X"));
    }

    @Test
    public void profileDataShareReferralLinkAndEdit() {
        Activity main = App.signInUser("marko@primjer.ba", "marko123");
        App.drawer(main, R.id.nav_profile);
        View v = shown(main).getView();
        assertEquals("Marko Marković", text(v, R.id.name));
        assertEquals("36.00 KM", text(v, R.id.total_save));
        assertEquals("5.00 KM", text(v, R.id.refer_bonus));
        assertEquals("Banja Luka, 78000", text(v, R.id.city));
        assertEquals("065 111 222", text(v, R.id.phone_number));

        v.findViewById(R.id.share_button).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent, whose text ends in the
        // registration link on the site with the user's e-mail.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                " - " + Endpoint.SITE_URL + "servisi/registracija/marko@primjer.ba"));

        v.findViewById(R.id.edit_button).performClick();
        // The fragment transaction runs on the main looper, so it is idled before shown() reads
        // the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FragmentSettings);
    }

    @Test
    public void settingsRefuseUnequalPasswordsThenChangeDataAndPassword() {
        Activity main = App.signInUser("marko@primjer.ba", "marko123");
        App.drawer(main, R.id.nav_profile);
        shown(main).getView().findViewById(R.id.edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View v = shown(main).getView();
        assertEquals("Gundulićeva 3", ((EditText) v.findViewById(R.id.address)).getText().toString());

        ((EditText) v.findViewById(R.id.name)).setText("Mirko");
        ((EditText) v.findViewById(R.id.address)).setText("Njegoševa 7");
        ((EditText) v.findViewById(R.id.password)).setText("nova123");
        ((EditText) v.findViewById(R.id.password_submit)).setText("nova124");
        // With password and confirmation unequal, the app refuses and the stored user still has
        // the old name.
        assertEquals("Lozinke se ne podudaraju!", App.toast(v.findViewById(R.id.change)));
        assertEquals("Marko", MyApplication.getInstance().getPrefManager().getUser().getIme());

        ((EditText) v.findViewById(R.id.password_submit)).setText("nova123");
        // With matching passwords the change succeeds, and the stored user takes the new name and
        // street.
        assertEquals("Uspješno ste izmjenili podatke na Vašem nalogu.", App.toast(v.findViewById(R.id.change)));
        assertEquals("Mirko", MyApplication.getInstance().getPrefManager().getUser().getIme());
        assertEquals("Njegoševa 7", MyApplication.getInstance().getPrefManager().getUser().getUlica());

        // the shop keeps both: the new password signs in and the reloaded profile has the new data
        App.signInUser("marko@primjer.ba", "nova123");
        // Signing in again with the new password, then finding the new street in the reloaded
        // profile, shows the backend stored both changes.
        assertEquals("Njegoševa 7", MyApplication.getInstance().getPrefManager().getUser().getUlica());
    }

    /**
     * Signs in afresh on each call, so each card screen shows the account of the user passed in.
     */
    private static View vipCard(String email, String password) {
        Activity main = App.signInUser(email, password);
        App.drawer(main, R.id.nav_vip_card);
        return shown(main).getView();
    }

    @Test
    public void vipCardQrCodeRequestFormWithItsRefusalsAndNotBoughtNotice() {
        // Ana already has a card: its QR code and number show, and neither the request form nor
        // the not-bought notice does.
        View v = vipCard("ana@primjer.ba", "ana123");
        assertTrue(hasBitmap(v.findViewById(R.id.card_qr_code)));
        assertEquals("4000123456789012", text(v, R.id.card_code));
        assertFalse(v.findViewById(R.id.request_vip_card).isShown());
        assertFalse(v.findViewById(R.id.not_bought).isShown());

        // Marko has no card yet, so the request form shows instead of a QR code.
        v = vipCard("marko@primjer.ba", "marko123");
        assertTrue(v.findViewById(R.id.request_vip_card).isShown());
        assertFalse(v.findViewById(R.id.card_qr_code).isShown());
        View request = v.findViewById(R.id.request_card);
        assertEquals("Izaberite opciju dostave kartice", App.toast(request));
        v.findViewById(R.id.radio_bypost).performClick();
        // After a successful request the backend issues the card, so a second request, even with
        // the other delivery option, is refused as already held.
        assertEquals("Zahtjev za VIP karticu je uspješno poslan.", App.toast(request));
        v.findViewById(R.id.radio_lp_office).performClick();
        assertEquals("Već posjedujete karticu.", App.toast(request));

        // Novi's profile is incomplete, so a request is refused even with a delivery option
        // chosen.
        v = vipCard("novi@primjer.ba", "novi123");
        v.findViewById(R.id.radio_lp_office).performClick();
        assertEquals("Morate popuniti sve podatke za Vaš korisnički nalog!", App.toast(v.findViewById(R.id.request_card)));

        // For gost only the not-bought notice shows; neither the card nor the request form does.
        v = vipCard("gost@primjer.ba", "gost123");
        assertTrue(v.findViewById(R.id.not_bought).isShown());
        assertFalse(v.findViewById(R.id.request_vip_card).isShown());
        assertFalse(v.findViewById(R.id.card_qr_code).isShown());
    }

    @Test
    public void infoRateOpensTheMarketOrGivesANotice() {
        Activity main = App.signInUser("marko@primjer.ba", "marko123");
        App.drawer(main, R.id.nav_settings);
        assertTrue(shown(main) instanceof FragmentInfo);
        View rate = shown(main).getView().findViewById(R.id.rate_button);

        // With checkActivities on, starting an intent that no activity resolves fails, so with no
        // market app the click only shows a notice.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(" unable to find market app", App.toast(rate));

        // Registering a resolver for the market intent makes it resolvable, so the next click
        // starts it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ellebex.mobile"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        rate.performClick();
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
    }
}
