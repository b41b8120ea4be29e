/*
 * Checks the app's response parsers on their own: each request object's onResponse is called
 * directly with a NetworkResponse, so no request queue or network is involved. The JSON comes from
 * the shop server's real answers, fetched with App.call and then broken one record at a time. The
 * listener callbacks run inside onResponse and collect what they get into the fields or a local
 * list, which the assertions read right after.
 */
package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.NetworkResponse;
import com.ellebex.mobile.model.Kupon;
import com.ellebex.mobile.model.Ponuda;
import com.ellebex.mobile.model.User;
import com.ellebex.mobile.rest.Korisnik;
import com.ellebex.mobile.rest.KorisnikKuponi;
import com.ellebex.mobile.rest.KorisnikKuponiListener;
import com.ellebex.mobile.rest.KorisnikListener;
import com.ellebex.mobile.rest.PartnerKuponi;
import com.ellebex.mobile.rest.PartnerKuponiListener;
import com.ellebex.mobile.rest.Ponude;
import com.ellebex.mobile.rest.PonudeListener;
import com.ellebex.mobile.rest.PonudePartner;
import com.ellebex.mobile.rest.PonudePartnerListener;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The parsing rules: a broken record is dropped, the rest are still delivered; a broken answer is an error. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    /**
     * Filled by the listeners while onResponse runs, so they are complete by the next line.
     */
    private final ArrayList<Ponuda> offers = new ArrayList<>();
    private final ArrayList<Kupon> coupons = new ArrayList<>();

    @Before
    public void setUp() {
        // Reset so the fetched offers and coupons are always the same records.
        App.backend().reset();
    }

    @Test
    public void brokenOffersAndCouponsAreDroppedAndTheRestKept() throws Exception {
        // The offers as the shop serves them, the same answer the app parses.
        JSONArray ponude = new JSONArray(App.call("GET", "api/ponude", null));
        // The first offer loses its title, which must drop that offer alone.
        ponude.getJSONObject(0).remove("naslov");
        // An empty option list on the third offer is read as no options at all, so getMulti()
        // returns null for it below.
        ponude.getJSONObject(2).put("multi", new JSONArray());
        // offer 2 has three options: a broken second one keeps the first and the offer
        ponude.getJSONObject(1).getJSONArray("multi").getJSONObject(1).remove("cijena");
        new Ponude(new PonudeListener() {
            public void onMenuGet(ArrayList<Ponuda> list) {
                offers.addAll(list);
            }

            public void onMenuGetError(String message) {
            }
        }).onResponse(new NetworkResponse(ponude.toString().getBytes("ISO-8859-1")));
        // Six offers less the dropped first leave five; the first delivered is offer 2, with one
        // option kept of its three.
        assertEquals(ponude.length() - 1, offers.size());
        assertEquals(2, offers.get(0).getUid());
        assertEquals(1, offers.get(0).getMulti().size());
        assertNull(offers.get(1).getMulti());

        // The login answer is the token in JSON quotes, which are stripped; '@' is percent-encoded
        // because the body is form data.
        String token = App.call("POST", "api/login/korisnik", "username=marko%40primjer.ba&password=marko123").replace("\"", "");
        JSONArray kuponi = new JSONArray(App.call("GET", "api/korisnik/kuponi/" + token, null));
        // A validity that is not a valid value breaks that one coupon; the other coupons must
        // still arrive.
        kuponi.getJSONObject(1).put("valjanost", "nije");
        new KorisnikKuponi(new KorisnikKuponiListener() {
            public void onKuponiGet(ArrayList<Kupon> list) {
                coupons.addAll(list);
            }

            public void onKuponiGetError(String message) {
            }
        }).onResponse(new NetworkResponse(kuponi.toString().getBytes("ISO-8859-1")));
        assertEquals(kuponi.length() - 1, coupons.size());
    }

    @Test
    public void anAnswerThatIsNoListOrNoWholeProfileIsReportedAsAnError() throws Exception {
        ArrayList<String> errors = new ArrayList<>();
        // An object carrying an error field is neither a list nor a whole profile, so each parser
        // below must call its error method.
        NetworkResponse refusal = new NetworkResponse("{\"greska\":\"Neispravan token\"}".getBytes("ISO-8859-1"));
        new Ponude(new PonudeListener() {
            public void onMenuGet(ArrayList<Ponuda> list) {
            }

            public void onMenuGetError(String message) {
                errors.add(message);
            }
        }).onResponse(refusal);
        new PonudePartner(new PonudePartnerListener() {
            public void onPonudeGet(ArrayList<Ponuda> list) {
            }

            public void onPonudeGetError(String message) {
                errors.add(message);
            }
        }).onResponse(refusal);
        new KorisnikKuponi(new KorisnikKuponiListener() {
            public void onKuponiGet(ArrayList<Kupon> list) {
            }

            public void onKuponiGetError(String message) {
                errors.add(message);
            }
        }).onResponse(refusal);
        new PartnerKuponi(new PartnerKuponiListener() {
            public void onPartnerKuponiGet(ArrayList<Kupon> list) {
            }

            public void onPartnerKuponiGetError(String message) {
                errors.add(message);
            }
        }).onResponse(refusal);
        new Korisnik(new KorisnikListener() {
            public void onKorisnikGet(User user) {
            }

            public void onKorisnikGetError(String message) {
                errors.add(message);
            }
        }).onResponse(refusal);
        // Five parsers were each fed the refusal once, so five errors mean every one of them
        // reported it.
        assertEquals(5, errors.size());
    }
}
