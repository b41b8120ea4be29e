/*
 * Decides where the app goes at start and loads what the next screen needs. Two background threads
 * fetch sponsor banners and offer categories into shared preferences. Unless the first-launch
 * welcome or the daily sponsor screen is opened instead, a third thread waits for both and then
 * asks for the offer menu on the main thread. Each result starts the next request in a chain:
 * menu, then the user or partner, then that account's coupons, and for a partner its own offers.
 * Each result is stored in MyApplication before MainActivity opens. Pending requests are cancelled
 * on pause, and the chain restarts from the menu on resume.
 */
package com.ellebex.mobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Banner;
import com.ellebex.mobile.model.Kupon;
import com.ellebex.mobile.model.Partner;
import com.ellebex.mobile.model.Ponuda;
import com.ellebex.mobile.model.User;
import com.ellebex.mobile.rest.Korisnik;
import com.ellebex.mobile.rest.KorisnikKuponi;
import com.ellebex.mobile.rest.KorisnikKuponiListener;
import com.ellebex.mobile.rest.KorisnikListener;
import com.ellebex.mobile.rest.PartnerKuponi;
import com.ellebex.mobile.rest.PartnerKuponiListener;
import com.ellebex.mobile.rest.PartnerListener;
import com.ellebex.mobile.rest.PartnerREST;
import com.ellebex.mobile.rest.Ponude;
import com.ellebex.mobile.rest.PonudeListener;
import com.ellebex.mobile.rest.PonudePartner;
import com.ellebex.mobile.rest.PonudePartnerListener;
import com.ellebex.mobile.rest.Endpoint;
import com.ellebex.mobile.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class SplashScreenActivity extends AppCompatActivity implements PonudeListener, KorisnikListener,
        PartnerListener, PartnerKuponiListener, KorisnikKuponiListener, PonudePartnerListener {

    /**
     * Extra keys under which sign-in screens pass a token to this screen; PartnerSignInActivity
     * uses ARG_PARTNERTOKEN.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String ARG_PARTNERTOKEN = "token partnera";

    @SuppressWarnings("WeakerAccess")
    public static final String ARG_KORISNIKTOKEN = "token korisnika";

    /**
     * Written from the banner and category threads, read by whatever later uses
     * PREFERENCES_BANNERS and PREFERENCES_CATEGORIES.
     */
    private SharedPreferences preferences;
    private Ponude ponude;
    private Korisnik korisnik;
    private PartnerREST partner;
    private KorisnikKuponi korisnikKuponi;
    private PartnerKuponi partnerKuponi;
    private PonudePartner partnerPonude;

    /**
     * Empty means no token was passed. onCreate turns a missing extra into "" so later checks can
     * call equals without a null test.
     */
    String userToken = "";
    String partnerToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        preferences = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE);

        // Both threads start before the launch checks, so banners and categories are fetched even
        // when this screen goes straight to the welcome or sponsor screen.
        final Thread bannerThread = new Thread(bannerRunnable);
        final Thread categoryThread = new Thread(categoryRunnable);

        bannerThread.start();
        categoryThread.start();

        // Lets the layout draw behind the system bars while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            userToken = b.getString(ARG_KORISNIKTOKEN);
            partnerToken = b.getString(ARG_PARTNERTOKEN);
        }

        if(userToken == null)
            userToken = "";

        if(partnerToken == null)
            partnerToken = "";

        // A first launch goes to WelcomeActivity before anything else, even when a token was
        // passed.
        if (MyApplication.getInstance().getPrefManager().isFirstTimeLaunch())
        {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
        // Not after a sign-in: SponsorActivity returns without the token.
        else if (userToken.equals("") && partnerToken.equals("") && !MyApplication.getInstance().getPrefManager().isTodayAdSeen())
        {
            startActivity(new Intent(this, SponsorActivity.class));
            finish();
        }
        else
        {
            // Banners and categories are awaited off the main thread; the menu is asked for once
            // they are stored, unless the screen was left meanwhile (onResume asks then).
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // If interrupted, the remaining wait is skipped after logging, and the
                        // menu is still requested.
                        categoryThread.join();
                        bannerThread.join();
                    }
                    catch (InterruptedException e)
                    {
                        Log.e("InterruptedException: ", e.fillInStackTrace().toString());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // ponude is assigned on the main thread, which is where onResume and
                            // onPause read it.
                            ponude = new Ponude(SplashScreenActivity.this);
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                                ponude.getMenu(false);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Requests cancelled in onPause start again from the menu. The first resume comes
        // before the menu is asked for, while ponude is still null.
        if (ponude != null)
            ponude.getMenu(false);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Each client is null until its step in the chain is reached, so only the ones already
        // created are cancelled.
        if(ponude != null)
            ponude.cancelRequest();
        if(korisnik != null)
            korisnik.cancelRequest();
        if(partner != null)
            partner.cancelRequest();
        if(korisnikKuponi != null)
            korisnikKuponi.cancelRequest();
        if(partnerKuponi != null)
            partnerKuponi.cancelRequest();
        if(partnerPonude != null)
            partnerPonude.cancelRequest();
    }

    @Override
    public void onMenuGet(ArrayList<Ponuda> ponudeList)
    {
        MyApplication.getInstance().ponudeList = ponudeList;

        // A user is preferred over a partner: a stored user or a passed user token leads to the
        // user fetch, and only otherwise is a partner looked up. A passed token wins over the
        // stored one, which is read only when the extra is empty. A partner token passed while a
        // user is stored still fetches the user. With neither account, MainActivity opens with
        // just the menu.
        if(MyApplication.getInstance().getPrefManager().getUser() != null || !userToken.equals(""))
        {
            if(userToken.equals(""))
                userToken = MyApplication.getInstance().getPrefManager().getUser().getToken();

            korisnik = new Korisnik(this);
            korisnik.getKorisnik(userToken);
        }
        else
        {
            if(MyApplication.getInstance().getPrefManager().getPartner() != null || !partnerToken.equals(""))
            {
                if(partnerToken.equals(""))
                    partnerToken = MyApplication.getInstance().getPrefManager().getPartner().getToken();

                partner = new PartnerREST(this);
                partner.getPartner(partnerToken);
            }
            else
            {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onMenuGetError(String message)
    {
        // The toast appears only when the network is reported available, so an offline start opens
        // MainActivity without a message.
        if(MyApplication.getInstance().isNetworkAvailable(this))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // The offers screen shows what the app holds, and a pull there asks again.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onKorisnikGet(User user)
    {
        // The fetched user replaces the stored profile, and its own token, not userToken, is used
        // for the coupons.
        MyApplication.getInstance().getPrefManager().storeUser(user);
        korisnikKuponi = new KorisnikKuponi(this);
        korisnikKuponi.getKuponi(user.getToken(), false);
    }

    @Override
    public void onKorisnikGetError(String message)
    {
        if(MyApplication.getInstance().isNetworkAvailable(this))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Clearing the passed token means a later menu result on resume will not fetch with it
        // again. No screen is opened from here.
        userToken = "";
        MyApplication.getInstance().logout();
    }

    @Override
    public void onPartnerGet(Partner partner)
    {
        // The fetched partner is stored first, so the offers step can read its token back from the
        // stored profile.
        MyApplication.getInstance().getPrefManager().storePartner(partner);
        partnerKuponi = new PartnerKuponi(this);
        partnerKuponi.getKuponi(partner.getToken());
    }

    @Override
    public void onPartnerGetError(String message)
    {
        if(MyApplication.getInstance().isNetworkAvailable(this))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // As on the user side, the passed token is dropped and no screen is opened.
        partnerToken = "";
        MyApplication.getInstance().logout();
    }

    @Override
    public void onPartnerKuponiGet(ArrayList<Kupon> kuponiList)
    {
        MyApplication.getInstance().kuponiList = kuponiList;
        partnerPonude = new PonudePartner(this);
        // Reads the token from the partner stored in onPartnerGet, not from partnerToken.
        partnerPonude.dobavi(MyApplication.getInstance().getPrefManager().getPartner().getToken());
    }

    @Override
    public void onPartnerKuponiGetError(String message) {
        if(MyApplication.getInstance().isNetworkAvailable(this))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Errors after the account fetch open no screen here; they only show the message and call
        // logout.
        MyApplication.getInstance().logout();
    }

    @Override
    public void onKuponiGet(ArrayList<Kupon> kuponiList)
    {
        // Last step for a user: coupons go to MyApplication, then MainActivity opens and this
        // screen closes.
        MyApplication.getInstance().kuponiList = kuponiList;
        Intent intent = new Intent(this, MainActivity.class);
        Toast.makeText(getApplication(), "Prijavljeni ste u aplikaciju!", Toast.LENGTH_LONG).show();
        startActivity(intent);
        finish();
    }

    @Override
    public void onKuponiGetError(String message)
    {
        if(MyApplication.getInstance().isNetworkAvailable(this))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        MyApplication.getInstance().logout();
    }

    @Override
    public void onPonudeGet(ArrayList<Ponuda> partnerPonudeList)
    {
        // Last step for a partner, reached only after its coupons were stored in
        // onPartnerKuponiGet.
        MyApplication.getInstance().partnerPonudeList = partnerPonudeList;
        Intent intent = new Intent(this, MainActivity.class);
        Toast.makeText(getApplication(), "Prijavljeni ste u aplikaciju kao partner!", Toast.LENGTH_LONG).show();
        startActivity(intent);
        finish();
    }

    @Override
    public void onPonudeGetError(String message)
    {
        if(MyApplication.getInstance().isNetworkAvailable(this))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        MyApplication.getInstance().logout();
    }

    private final Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs on its own thread. Any failure is only logged and leaves the stored banners
                // unchanged, so the join in onCreate still returns.
                URL url = new URL(Endpoint.SITE_URL + "res/sponzori.html");

                HttpsURLConnection httpsURLConnection = null;
                InputStream inputStream = null;
                try {
                    httpsURLConnection = (HttpsURLConnection)url.openConnection();

                    // Three-second connect and read limits bound how long the menu request waits
                    // on this thread.
                    httpsURLConnection.setReadTimeout(3000);
                    httpsURLConnection.setConnectTimeout(3000);
                    httpsURLConnection.setRequestMethod("GET");
                    httpsURLConnection.setDoInput(true);

                    httpsURLConnection.connect();

                    int response = httpsURLConnection.getResponseCode();
                    // Any status other than 200 is thrown as an IOException and caught below, so
                    // nothing is stored.
                    if (response == 200) {
                        inputStream = httpsURLConnection.getInputStream();
                    }

                    else {
                        throw new IOException("HTTP error code: " + response);
                    }

                    String result = null;
                    if (inputStream != null) {
                        result = readStream(inputStream);
                    }
                    parseResult(result);

                }
                catch (IOException ioex) {
                    Log.e("IOException: ", ioex.fillInStackTrace().toString());
                }
                finally {
                    // The stream and connection are released even after a failure. An IOException
                    // from close reaches the outer catch and is logged there.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                }
            }
            catch (Exception ex) {
                Log.e("Err: ", ex.fillInStackTrace().toString());
            }
        }

        // Reads the whole body in chunks of up to 10000 chars with the default charset, appending
        // only the number of chars read each pass.
        private String readStream(InputStream is) throws IOException {
            Reader reader;
            reader = new InputStreamReader(is);
            char[] buffer = new char[10000];
            StringBuilder sb = new StringBuilder();

            int rsz;
            while((rsz = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, rsz);
            }

            return sb.toString();
        }

        // Collects the link and image of every anchor in the page and stores them as banners
        private void parseResult(String rest) {

            if (rest == null)
                return;

            // Keeps the text from the first "<a " up to "</body>", with <br> tags and newlines
            // removed.
            rest = rest.substring(rest.indexOf("<a "), rest.indexOf("</body>")).replace("<br>", "").replace("\n", "");
            ArrayList<Banner> bannerList = new ArrayList<>();

            while (!rest.equals("")) {
                // Indexes are searched from the start of the remaining text, so each pass reads
                // the first anchor, then cuts past its </a>. For <a href="L"><img src="I"
                // style="w"> the href is L, found between href=" and ">. The image is I, because
                // indexSrcEnd - 2 steps back over the quote and space before style.
                int indexHrefBegin = rest.indexOf("href=\"");
                int indexHrefEnd = rest.indexOf("\">");

                if (indexHrefBegin == -1 || indexHrefEnd == -1)
                    break;

                String href = rest.substring(indexHrefBegin + 6, indexHrefEnd);
                Log.e("LINK: ", href);

                String src = null;
                int indexSrcBegin = rest.indexOf("src=\"");
                int indexSrcEnd = rest.indexOf("style=\"");

                if (indexSrcBegin != -1 && indexSrcEnd != -1)
                    src = rest.substring(indexSrcBegin + 5, indexSrcEnd - 2);

                Log.e("IMAGE: ", src == null ? "" : src);

                // An anchor lacking either the src or style marker adds no banner, though its href
                // was still read and logged.
                if (src != null)
                    bannerList.add(new Banner(href, src));

                int indexHrefOver = rest.indexOf("</a>");
                // Without a closing </a>, the loop ends after this anchor.
                if (indexHrefOver != -1)
                    rest = rest.substring(indexHrefOver + 4);
                else
                    rest = "";
            }

            // Banner texts are joined in order with nothing between them, replacing the previous
            // stored value.
            StringBuilder stringBuilder = new StringBuilder();
            for (Banner banner : bannerList) {
                stringBuilder.append(banner.toString());
            }
            preferences.edit().putString(Constants.PREFERENCES_BANNERS, stringBuilder.toString()).apply();
        }
    };

    private final Runnable categoryRunnable = new Runnable() {
        @Override
        public void run() {

            URL url;
            try {
                // The body is stored as raw text under PREFERENCES_CATEGORIES, without parsing.
                url = new URL(Endpoint.BASE_URL + "ponude/kat");
                try {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();

                    httpsURLConnection.setReadTimeout(3000);
                    httpsURLConnection.setConnectTimeout(3000);
                    httpsURLConnection.setRequestMethod("GET");
                    httpsURLConnection.setDoInput(true);

                    httpsURLConnection.connect();

                    int response = httpsURLConnection.getResponseCode();
                    // A failed status or connection is only printed and leaves the stored
                    // categories unchanged.
                    if (response != 200) {
                        throw new IOException("HTTP error code: " + response);
                    }

                    InputStream inputStream = httpsURLConnection.getInputStream();
                    String result = null;
                    if (inputStream != null) {
                        result = readStream(inputStream);
                    }

                    preferences.edit().remove(Constants.PREFERENCES_CATEGORIES).apply();
                    preferences.edit().putString(Constants.PREFERENCES_CATEGORIES, result).apply();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // The same chunked read as the banner thread's copy.
        private String readStream(InputStream is) throws IOException {
            Reader reader;
            reader = new InputStreamReader(is);
            char[] buffer = new char[10000];
            StringBuilder sb = new StringBuilder();

            int rsz;
            while ((rsz = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, rsz);
            }

            return sb.toString();
        }
    };
}
