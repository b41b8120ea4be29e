package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ellebex.mobile.activity.MainActivity;
import com.ellebex.mobile.activity.PartnerSignInActivity;
import com.ellebex.mobile.activity.RegisterActivity;
import com.ellebex.mobile.activity.SignInActivity;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.helper.PrefManager;
import com.ellebex.mobile.model.User;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 10 and 21: register, sign in as a user or partner, password reset, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        App.backend().reset();
        App.returning();
    }

    /**
     * Writes straight into an EditText found by id on the given activity.
     */
    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    private static Activity signInScreen() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /**
     * Fills the three registration fields and returns App.toast's result for the register button;
     * fields it does not set keep what was typed before.
     */
    private static String register(Activity a, String email, String password, String again) {
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        type(a, R.id.password_submit, again);
        return App.toast(a.findViewById(R.id.register));
    }

    @Test
    public void registerRefusesEmptyBadUnequalAndTakenThenRegisters() {
        signInScreen().findViewById(R.id.register).performClick();
        Activity a = App.next();
        assertTrue(a instanceof RegisterActivity);

        // The checks run in order: empty fields, an address without @, unequal passwords, then an
        // address that already exists, each with its own toast.
        assertEquals("e-mail i password su obavezni!", register(a, "", "", ""));
        assertEquals("Email koji ste unijeli nije validan!", register(a, "nova.primjer.ba", "tajna1", "tajna1"));
        assertEquals("Lozinke se ne podudaraju!", register(a, "nova@primjer.ba", "tajna1", "tajna2"));
        assertEquals("Email koji ste unijeli već postoji u bazi, molimo pokušajte drugi",
                register(a, "marko@primjer.ba", "tajna1", "tajna1"));

        // Name and city are set once here; register then fills the rest, and this attempt should
        // succeed.
        type(a, R.id.name, "Nova");
        type(a, R.id.city, "Doboj");
        assertEquals("Uspješno ste se registrovali, provjerite Vaš mail", register(a, "nova@primjer.ba", "tajna1", "tajna1"));
        // the form is emptied
        for (int field : new int[]{R.id.email, R.id.password, R.id.name, R.id.city})
            assertEquals("", ((EditText) a.findViewById(field)).getText().toString());
    }

    @Test
    public void signInRefusesWrongPasswordAndBlockedThenReloadsWithProfileAndCoupons() {
        Activity a = signInScreen();
        type(a, R.id.email, "marko@primjer.ba");
        type(a, R.id.password, "pogresna");
        assertEquals("Email ili password nisu tačni. Pokušajte ponovo.", App.toast(a.findViewById(R.id.sign_in)));
        type(a, R.id.email, "blokiran@primjer.ba");
        type(a, R.id.password, "blok123");
        assertEquals("Vaš račun je blokiran.", App.toast(a.findViewById(R.id.sign_in)));
        // Neither refused attempt may leave a user stored.
        assertNull(MyApplication.getInstance().getPrefManager().getUser());

        type(a, R.id.email, "marko@primjer.ba");
        type(a, R.id.password, "marko123");
        a.findViewById(R.id.sign_in).performClick();
        // After the correct sign-in, the next activity reached must be MainActivity.
        Activity main = App.next();

        assertTrue(main instanceof MainActivity);
        assertEquals("Prijavljeni ste u aplikaciju!", ShadowToast.getTextOfLatestToast());
        // The profile fields, the deposit, the token length and the three coupons all come from
        // this sign-in, and the first coupon's code is checked exactly.
        User user = MyApplication.getInstance().getPrefManager().getUser();
        assertEquals("marko@primjer.ba", user.getEmail());
        assertEquals("Marko", user.getIme());
        assertEquals(100.0, user.getDepozit(), 0.001);
        assertEquals(32, user.getToken().length());
        assertEquals(3, MyApplication.getInstance().kuponiList.size());
        assertEquals("A7K2M9P4Q8R3", MyApplication.getInstance().kuponiList.get(0).getKodKupona());
    }

    @Test
    public void forgotPasswordRefusesEmptyFieldAndShowsTheAnswer() {
        Activity a = signInScreen();
        // The first click has an empty email field and is refused before any request; the second
        // uses a known address and the third an unknown one, and each shows the answer from the
        // reset request.
        assertEquals("Unesite e-mail za novu lozinku!", App.toast(a.findViewById(R.id.forgot_password)));
        type(a, R.id.email, "marko@primjer.ba");
        assertEquals("Email sa linkom za reset lozinke uspješno poslan.", App.toast(a.findViewById(R.id.forgot_password)));
        type(a, R.id.email, "niko@primjer.ba");
        assertEquals("Došlo je do greške!", App.toast(a.findViewById(R.id.forgot_password)));
    }

    @Test
    public void partnerSignInRefusesWrongPasswordThenReloadsWithCouponsAndOffers() {
        signInScreen().findViewById(R.id.partner_signin).performClick();
        Activity a = App.next();
        assertTrue(a instanceof PartnerSignInActivity);
        type(a, R.id.username, "picerija");
        type(a, R.id.password, "partner2");
        // The wrong partner password gets its own message, which names the username.
        assertEquals("Username ili password nisu tačni. Pokušajte ponovo.", App.toast(a.findViewById(R.id.sign_in)));

        type(a, R.id.password, "partner1");
        a.findViewById(R.id.sign_in).performClick();
        Activity main = App.next();

        assertTrue(main instanceof MainActivity);
        assertEquals("Prijavljeni ste u aplikaciju kao partner!", ShadowToast.getTextOfLatestToast());
        assertEquals("picerija", MyApplication.getInstance().getPrefManager().getPartner().getUsername());
        // A partner sign-in leaves no user stored, since MainActivity gives a stored user priority
        // over a stored partner.
        assertNull(MyApplication.getInstance().getPrefManager().getUser());
        // picerija's offers 1, 2 and 6, and the coupons sold for them
        assertEquals(3, MyApplication.getInstance().partnerPonudeList.size());
        assertEquals(3, MyApplication.getInstance().kuponiList.size());
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The partner's coupon item in the drawer shows that MainActivity took the partner role.
        assertTrue(nav.getMenu().findItem(R.id.nav_partner_coupons).isVisible());
    }

    @Test
    public void logOutAsUserAndAsPartnerBackToAVisitor() {
        // Signs in as the user and picks log out in the drawer, then expects a visitor screen with
        // sign-in shown and logout hidden.
        App.drawer(App.signInUser("marko@primjer.ba", "marko123"), R.id.nav_logout);
        Activity visitor = App.next();
        PrefManager prefs = MyApplication.getInstance().getPrefManager();
        assertNull(prefs.getUser());
        assertTrue(MyApplication.getInstance().kuponiList.isEmpty());
        NavigationView nav = visitor.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_sign_in).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_logout).isVisible());

        // Does the same for the partner, which must also leave no user stored and an empty partner
        // offer list.
        App.drawer(App.signInPartner("picerija", "partner1"), R.id.nav_partner_logout);
        visitor = App.next();
        assertNull(prefs.getPartner());
        assertNull(prefs.getUser());
        assertTrue(MyApplication.getInstance().partnerPonudeList.isEmpty());
        nav = visitor.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_sign_in).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_partner).isVisible());
    }
}
