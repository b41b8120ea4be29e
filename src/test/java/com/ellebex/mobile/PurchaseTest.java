/*
 * Buys offers through CheckoutActivity as a signed-in user, after a fresh reset and sign-in before
 * each test. pay() fills the quantity, chooses a way to pay and returns the toast the purchase
 * ends with, and backend() and App.call read the balance and coupons from the shop so each result
 * is checked on both sides. For card payment the PostingWebView shadow, registered through
 * @Config, keeps the form the payment page is posted, and posted() returns it together with a
 * check of the target address. Bank slip and e-banking are checked through the text of the dialog
 * they open. Prices and limits come from the shop's data after reset, such as 12.00 KM for one
 * unit of the first offer.
 */
package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ellebex.mobile.activity.CheckoutActivity;
import com.ellebex.mobile.activity.SplashScreenActivity;
import com.ellebex.mobile.activity.WebCheckoutActivity;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.rest.Endpoint;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 11 to 14: buying an offer from the deposit, as a gift, by card and by bank slip or e-banking. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseTest.PostingWebView.class)
public class PurchaseTest {
    /**
     * The shop's single refusal notice for an ended offer, a deposit that is too small or too many
     * coupons.
     */
    private static final String REFUSED = "Ponuda je istekla ili nemate dovoljno sredstava za kupovinu ili ste prekoračili maksimalni broj kupona.";
    /**
     * Shown when a gift field is empty or the recipient's email is not valid.
     */
    private static final String GIFT = "Unesite sva polja za poklon i validan email osobe kojoj želite poslati poklon!";

    /** The payment page's stand-in: Robolectric's WebView keeps no post, this one keeps the last. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Hold only the last post; each postUrl call replaces both fields.
         */
        String url;
        String data;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            // The body is URL-encoded, so reading it with the default charset leaves it unchanged.
            this.data = new String(postData);
        }
    }

    private Activity main;

    @Before
    public void setUp() {
        App.backend().reset();
        // Reset first, so the user's deposit starts at 100 KM and his coupons at three.
        main = App.signInUser("marko@primjer.ba", "marko123");
    }

    @Test
    public void buysAnOptionFromTheDepositAndTheBalanceAndCouponsChange() throws Exception {
        // An offer with options opens a dialog to choose one, leaving sold-out options out.
        button(main, "Porodični ručak", R.id.buy_button).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = options.getListView().getAdapter();
        assertEquals(2, items.getCount());   // "Za dvoje" is sold out
        // Each item shows the option, its price and how many are left.
        assertEquals("Za četvoro - 40.00 KM (Preostalo: 16)", items.getItem(0));
        // Choosing the first item opens the checkout with that option as its subtitle.
        options.getListView().performItemClick(null, 0, 0);
        Activity checkout = App.next();
        assertEquals("OPCIJA: Za četvoro", ((TextView) checkout.findViewById(R.id.subtitle)).getText().toString());

        // a tenth digit is refused; an emptied field counts as one, in the total and at the shop
        EditText quantity = checkout.findViewById(R.id.quantity);
        // Eleven digits typed, nine kept: the field takes at most nine.
        quantity.setText("12345678901");
        assertEquals("123456789", quantity.getText().toString());
        quantity.setText("3");
        // An emptied field counts as one: the total is 1 × 40.00 = 40.00 KM.
        quantity.setText("");
        assertEquals("40.00 KM", ((TextView) checkout.findViewById(R.id.total)).getText().toString());
        assertEquals("Uspješno ste kupili ponudu putem Vašeg depozita.", pay(checkout, "", R.id.radio_bydeposit));
        assertTrue(checkout.findViewById(R.id.successful).isShown());
        // 100 − 40 = 60 KM, both in the app's stored user and at the shop.
        assertEquals(60.0, MyApplication.getInstance().getPrefManager().getUser().getDepozit(), 0.001);
        assertEquals(60.0, backend("api/korisnik/").getDouble("depozit"), 0.001);
        JSONArray coupons = new JSONArray(App.call("GET", "api/korisnik/kuponi/" + token(), null));
        // The new coupon comes last, at index 3, with the chosen option as its subtitle.
        assertEquals(4, coupons.length());
        assertEquals("OPCIJA: Za četvoro", coupons.getJSONObject(3).getString("podnaslov"));
    }

    @Test
    public void depositRefusalsShowTheirMessages() throws Exception {
        // 9 × 12.00 = 108 KM asked of a 100 KM deposit; next, three wanted where two are left;
        // then an offer that has ended.
        assertEquals(REFUSED, pay(checkout(main, "Dvije pizze po izboru", false), "9", R.id.radio_bydeposit)); // 108 KM of 100
        assertEquals(REFUSED, pay(checkout(main, "Masaža 60 minuta", false), "3", R.id.radio_bydeposit)); // 2 left
        assertEquals(REFUSED, pay(checkout(main, "Vikend u Trebinju", false), "1", R.id.radio_bydeposit)); // ended
        // None of the refusals took money from the deposit.
        assertEquals(100.0, backend("api/korisnik/").getDouble("depozit"), 0.001);

        // The blocked user's session from before the block, as the sign-in screen handed it on.
        Intent signedIn = new Intent().putExtra(SplashScreenActivity.ARG_KORISNIKTOKEN, "blokirantoken0000000000000000000");
        // Started with the token, the splash hands on to the main screen signed in as that user,
        // so the purchase below is made with the blocked session.
        Robolectric.buildActivity(SplashScreenActivity.class, signedIn).setup();
        assertEquals("Poštovani, Vaš nalog je privremeno blokiran. Za više informacija obratite se našoj službi podrške.",
                pay(checkout(App.next(), "Dvije pizze po izboru", false), "1", R.id.radio_bydeposit));
    }

    @Test
    public void giftFieldsAreCheckedAndReachTheShopByDepositAndByCard() throws Exception {
        // A gift can only be paid by deposit or by card, so the slip and e-banking options are
        // hidden.
        Activity checkout = checkout(main, "Dvije pizze po izboru", true);
        assertTrue(!checkout.findViewById(R.id.radio_bycheck).isShown() && !checkout.findViewById(R.id.radio_byebank).isShown());
        // Empty gift fields are refused, and then an address without a domain ending is refused as
        // well.
        assertEquals(GIFT, pay(checkout, "1", R.id.radio_bydeposit));
        gift(checkout, "Marko", "ana@primjer", "Sretan rođendan!");
        assertEquals(GIFT, pay(checkout, "1", R.id.radio_bydeposit));
        gift(checkout, "Marko", "ana@primjer.ba", "Sretan rođendan!");
        assertEquals("Uspješno ste kupili ponudu putem Vašeg depozita.", pay(checkout, "1", R.id.radio_bydeposit));
        JSONArray coupons = new JSONArray(App.call("GET", "api/korisnik/kuponi/" + token(), null));
        // The coupon bought as a gift is marked with gift set to 1.
        assertEquals(1, coupons.getJSONObject(3).getInt("gift"));

        checkout = checkout(main, "Dvije pizze po izboru", true);
        gift(checkout, "Marko", "ana@primjer.ba", "Sretan rođendan & sve najbolje!");
        // The amount is unit price × quantity, 1 × 12.00, and every field is URL-encoded, so
        // spaces become '+', '@' becomes %40, 'đ' its UTF-8 bytes %C4%91, '&' %26 and '!' %21.
        assertEquals("amount=12.00&opis=Dvije+pizze+po+izboru&korisnik=1&ponuda=1&kolicina=1"
                + "&gift=1&salje=Marko&prima=ana%40primjer.ba&poruka=Sretan+ro%C4%91endan+%26+sve+najbolje%21", posted(checkout, "1"));
    }

    @Test
    public void cardPaymentPostsTheShopsPaymentOrderAndRefusalsShowTheirMessage() throws Exception {
        // Asking for three where two are left is refused with the card notice, before any payment
        // page opens.
        assertEquals("Greska pri kupovini sa karticom!", pay(checkout(main, "Masaža 60 minuta", false), "3", R.id.radio_bycard));

        // 2 × 12.00 = 24.00 KM; no gift fields are sent when not buying a gift.
        assertEquals("amount=24.00&opis=Dvije+pizze+po+izboru&korisnik=1&ponuda=1&kolicina=2",
                posted(checkout(main, "Dvije pizze po izboru", false), "2"));
        // Opening the card payment leaves the deposit untouched.
        assertEquals(100.0, backend("api/korisnik/").getDouble("depozit"), 0.001);
    }

    @Test
    public void bankSlipAndEBankingShowThePaymentDetailsAndAmount() {
        // Chooses the second option, priced 60.00 KM.
        button(main, "Porodični ručak", R.id.buy_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Activity checkout = App.next();
        // no quantity typed: one
        ((RadioButton) checkout.findViewById(R.id.radio_bycheck)).setChecked(true);
        checkout.findViewById(R.id.checkout).performClick();
        // With the quantity left empty the dialog shows one unit, 60.00 KM.
        String one = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(one, one.contains("Iznos uplate:\n60.00 KM"));
        String[] ways = {"Na uplatnicu", "elektronskim bankarstvom"};
        int[] options = {R.id.radio_bycheck, R.id.radio_byebank};
        // For each way to pay, quantity 2 gives 2 × 60.00 = 120.00 KM, and the dialog names that
        // way with the same payment references.
        for (int i = 0; i < 2; i++) {
            ((EditText) checkout.findViewById(R.id.quantity)).setText("2");
            ((RadioButton) checkout.findViewById(options[i])).setChecked(true);
            checkout.findViewById(R.id.checkout).performClick();
            String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
            assertTrue(details, details.contains(ways[i]) && details.contains("Ponuda P-0002-23X Korisnik K-01X")
                    && details.contains("0000000000000000") && details.contains("Poziv na broj:\n 0001X")
                    && details.contains("Iznos uplate:\n120.00 KM"));
        }
    }

    /** The offer card's button on the main screen's list. */
    private static View button(Activity main, String title, int button) {
        // Goes through every adapter position, scrolling each into view, because rows off screen
        // have no holder; fails with the title when no card matches.
        RecyclerView list = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = App.row(list, i);
            TextView name = row.findViewById(R.id.title);
            if (name != null && title.contentEquals(name.getText()))
                return row.findViewById(button);
        }
        throw new AssertionError(title);
    }

    private static Activity checkout(Activity main, String title, boolean gift) {
        // The gift button and the buy button both open the checkout straight away when the offer
        // has no options.
        button(main, title, gift ? R.id.gift_button : R.id.buy_button).performClick();
        Activity checkout = App.next();
        assertTrue(checkout instanceof CheckoutActivity);
        return checkout;
    }

    /** Fills in the quantity, chooses how to pay and buys; returns the message the app shows. */
    private static String pay(Activity checkout, String quantity, int option) {
        ((EditText) checkout.findViewById(R.id.quantity)).setText(quantity);
        ((RadioButton) checkout.findViewById(option)).setChecked(true);
        // Reset before the tap, so waiting for a count above zero waits for this purchase's own
        // notice.
        ShadowToast.reset();
        checkout.findViewById(R.id.checkout).performClick();
        App.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pays by card; returns the payment order the payment page is sent, after checking where it goes. */
    private static String posted(Activity checkout, String quantity) {
        ((EditText) checkout.findViewById(R.id.quantity)).setText(quantity);
        ((RadioButton) checkout.findViewById(R.id.radio_bycard)).setChecked(true);
        checkout.findViewById(R.id.checkout).performClick();
        // The checkout hands on to WebCheckoutActivity; Shadow.extract gives its browser's
        // PostingWebView, which holds the posted form.
        PostingWebView page = Shadow.extract(((WebCheckoutActivity) App.next()).browser);
        // The form must go to the site's payment script.
        assertEquals(Endpoint.SITE_URL + "class/ecommProcPayment.php", page.url);
        return page.data;
    }

    private static void gift(Activity checkout, String sender, String recipient, String message) {
        ((EditText) checkout.findViewById(R.id.sender)).setText(sender);
        ((EditText) checkout.findViewById(R.id.accepter)).setText(recipient);
        ((EditText) checkout.findViewById(R.id.message)).setText(message);
    }

    private static String token() {
        // The token of the user signed in during setUp, read from the app's stored preferences.
        return MyApplication.getInstance().getPrefManager().getUser().getToken();
    }

    private static JSONObject backend(String path) throws Exception {
        // The path is followed directly by the token, so "api/korisnik/" gives this user's
        // profile.
        return new JSONObject(App.call("GET", path + token(), null));
    }
}
