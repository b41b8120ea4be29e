/*
 * Works the partner's side of the app from a partner sign-in made fresh before each test, with the
 * shop reset first. setUp keeps the partner's token, which the tests use to build the expected
 * report link and to act on the shop directly with App.call. Those direct calls stand for other
 * clients, a user buying or another device annulling, between the app's own steps, so the tests
 * can check what the app shows after a refresh. Toasts and the latest dialog, read through
 * Robolectric's shadows, carry the app's answers back to the assertions.
 */
package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellebex.mobile.activity.MainActivity;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.rest.Endpoint;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Jobs 22 to 24: the partner's offers, his coupons, and scanning a coupon's QR code. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
    private Activity main;
    private String token;

    @Before
    public void setUp() {
        // Reset before the sign-in so the partner's offers and coupons start from the same data.
        App.backend().reset();
        main = App.signInPartner("picerija", "partner1");
        // The token the app stored at sign-in, needed to match the report link and to call the
        // shop as this partner.
        token = MyApplication.getInstance().getPrefManager().getPartner().getToken();
    }

    @Test
    public void partnersOffersHaveNoBuyButtonsOpenTheirSalesReportAndRefresh() {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());   // the banner and offers 1, 2 and 6
        // App.row scrolls the row into view and waits until its holder exists.
        View offer = App.row(list, 1);
        assertEquals("Dvije pizze po izboru", text(offer, R.id.title));
        // A partner's offer card hides its buy and gift buttons.
        assertFalse(offer.findViewById(R.id.buttons).isShown());

        offer.findViewById(R.id.title).performClick();
        // The title tap starts no screen of the app: it opens the offer's sales report on the site
        // as a view intent, built from the offer id and the partner's token.
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertEquals(Endpoint.SITE_URL + "papp/genXLS/1/" + token, report.getDataString());

        // A user buys two of his coupons meanwhile; the refresh shows them sold.
        String user = App.call("POST", "api/login/korisnik", "username=marko@primjer.ba&password=marko123").replace("\"", "");
        // Buying two through the deposit changes the sold count at the shop only; the app sees it
        // after the refresh.
        App.call("POST", "api/kupovina/depozit", "token=" + user + "&ponuda=1&kolicina=2");
        App.refresh(main.findViewById(R.id.swipe_refresh_layout));
        // The row is looked up again on every pass because the refresh rebinds the list, so an
        // older row view could still show the old count.
        App.waitFor(() -> "14".equals(text(App.row(list, 1), R.id.sold)));
    }

    @Test
    public void partnersCouponsSearchAnnulAndRefresh() {
        // Switches to the coupons screen and waits until it is there.
        coupons();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());   // his valid coupons
        EditText search = main.findViewById(R.id.search_code);
        // A code of this length is refused with a notice, and the search does not run.
        search.setText("A7K2M9P4");
        main.findViewById(R.id.search_code_button).performClick();
        assertEquals("Unesite pravilan kod u polje za pretragu", ShadowToast.getTextOfLatestToast());
        // A card number matches the coupons of the person who holds it; the title shows that
        // person with the count in brackets.
        search.setText("4000123456789012");   // Ana's VIP card
        main.findViewById(R.id.search_code_button).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ana Anić (2)", text(App.row(list, 0), R.id.title));
        main.findViewById(R.id.cancel_search_button).performClick();
        // The search also finds an annulled coupon, which the list left out, and marks it as used.
        search.setText("F6W3X8Z2A5B9");   // an annulled coupon
        main.findViewById(R.id.search_code_button).performClick();
        assertEquals(" - Iskorišćeno", text(App.row(list, 0), R.id.is_active));
        main.findViewById(R.id.cancel_search_button).performClick();
        // Cancelling empties the field and brings back the two valid coupons.
        assertEquals("", search.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // Annulling the first coupon marks its row as used, and a later tap only brings the notice
        // that it was already annulled.
        assertEquals("Kupon je uspješno poništen", annul(list, 0));
        assertEquals(" - Iskorišćeno", text(App.row(list, 0), R.id.is_active));
        App.row(list, 0).findViewById(R.id.title).performClick();
        assertEquals("Kupon je već poništen", ShadowToast.getTextOfLatestToast());
        // The other coupon was annulled at the shop meanwhile (another device): the shop refuses.
        App.call("POST", "api/partner/ponistikupon", "token=" + token + "&kod=D8F4G6K2R7S3");
        assertEquals("Došlo je do greške, kupon nije poništen!", annul(list, 1));

        App.refresh(main.findViewById(R.id.swipe_refresh_layout));
        // After the refresh no valid coupon is left to show, while the application's shared list
        // still holds all three of his coupons.
        App.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(3, MyApplication.getInstance().kuponiList.size());
    }

    @Test
    public void scanFillsTheCouponSearchWithTheScannedCode() {
        coupons();
        // Without the camera permission the tap only asks for it and adds no scanner view.
        main.findViewById(R.id.scan_qr_code_button).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(scanner(main.getWindow().getDecorView()));

        // Once the permission is granted, the same tap adds a scanner view to the window.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.scan_qr_code_button).performClick();
        assertNotNull(scanner(main.getWindow().getDecorView()));
        ((MainActivity) main).handleResult(new Result("A7K2M9P4Q8R3", null, null, BarcodeFormat.QR_CODE));
        App.waitFor(() -> "A7K2M9P4Q8R3".equals(((EditText) main.findViewById(R.id.search_code)).getText().toString()));
        assertNull(scanner(main.getWindow().getDecorView()));
    }

    /** Opens his coupons from the drawer. */
    private void coupons() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_partner_coupons, 0);
        // The coupons screen comes in through a fragment transaction, so the test waits until its
        // search field exists.
        App.waitFor(() -> main.findViewById(R.id.search_code) != null);
    }

    /** Taps the coupon and confirms the annulment; returns the message the app shows. */
    private static String annul(RecyclerView list, int position) {
        App.row(list, position).findViewById(R.id.title).performClick();
        // Reset after the tap, so only the notice that follows the confirmation is counted.
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer comes back from the shop, so the test waits for the notice before reading it.
        App.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static ZXingScannerView scanner(View view) {
        // Depth first over the view tree; returns the first scanner view found, or null when there
        // is none.
        if (view instanceof ZXingScannerView)
            return (ZXingScannerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ZXingScannerView found = scanner(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * The text of the view with this id inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
