package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.NetworkResponse;
import com.ellebex.mobile.model.Kupon;
import com.ellebex.mobile.model.Ponuda;
import com.ellebex.mobile.rest.KorisnikKuponi;
import com.ellebex.mobile.rest.KorisnikKuponiListener;
import com.ellebex.mobile.rest.Ponude;
import com.ellebex.mobile.rest.PonudeListener;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The lists' parsing rules: a broken record is dropped, the rest are still delivered. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    private final ArrayList<Ponuda> offers = new ArrayList<>();
    private final ArrayList<Kupon> coupons = new ArrayList<>();

    @Before
    public void setUp() {
        App.backend().reset();
    }

    @Test
    public void brokenOffersAndCouponsAreDroppedAndTheRestKept() throws Exception {
        JSONArray ponude = new JSONArray(App.call("GET", "api/ponude", null));
        ponude.getJSONObject(0).remove("naslov");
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
        assertEquals(ponude.length() - 1, offers.size());
        assertEquals(2, offers.get(0).getUid());
        assertEquals(1, offers.get(0).getMulti().size());
        assertNull(offers.get(1).getMulti());

        String token = App.call("POST", "api/login/korisnik", "username=marko%40primjer.ba&password=marko123").replace("\"", "");
        JSONArray kuponi = new JSONArray(App.call("GET", "api/korisnik/kuponi/" + token, null));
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
}
