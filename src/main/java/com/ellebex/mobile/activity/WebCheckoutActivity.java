/*
 * Takes a JSON string passed in the launching intent, turns its fields into a form-encoded body
 * and posts it to the site's payment page. The result is shown in a WebView with JavaScript
 * enabled, and links inside that page also load in the same WebView. If a required JSON field is
 * missing, the activity shows an error toast and closes. The up button and the back key both just
 * finish the activity.
 */
package com.ellebex.mobile.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ellebex.mobile.R;
import com.ellebex.mobile.rest.Endpoint;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebCheckoutActivity extends AppCompatActivity {

    public static final String ARG_RESPONSE = "response";
    public WebView browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_checkout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must be a JSON object string carrying amount, opis, korisnik, ponuda and kolicina, plus
        // the gift fields when gifting.
        String response = getIntent().getExtras().getString(ARG_RESPONSE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        browser = findViewById(R.id.browser);

        // Clears history and cache so that going back cannot reach an earlier checkout page and
        // cached content from a previous payment is not shown.
        browser.clearHistory();
        browser.clearCache(true);

        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Each navigation the page requests is loaded into this same WebView rather than handed to
        // another app.
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Log.e("URL: ", url);
                return false;
            }
        });

        browser.setInitialScale(180);

        try {
            JSONObject json = new JSONObject(response);
            Log.e("RESPONSE: ", response);

            // Each value is form-encoded. Any missing key throws JSONException, and nothing is
            // posted.
            String POST_DATA = "amount=" + URLEncoder.encode(json.getString("amount"), "UTF-8") +
                    "&opis=" + URLEncoder.encode(json.getString("opis"), "UTF-8") +
                    "&korisnik=" + URLEncoder.encode(json.getString("korisnik"), "UTF-8") +
                    "&ponuda=" + URLEncoder.encode(json.getString("ponuda"), "UTF-8") +
                    "&kolicina=" + URLEncoder.encode(json.getString("kolicina"), "UTF-8");

            // Only when a gift key exists are salje, prima and poruka also required; a missing one
            // throws and cancels the whole post.
            if (json.has("gift")) {
                POST_DATA = POST_DATA + "&gift=" + URLEncoder.encode(json.getString("gift"), "UTF-8") +
                        "&salje=" + URLEncoder.encode(json.getString("salje"), "UTF-8") +
                        "&prima=" + URLEncoder.encode(json.getString("prima"), "UTF-8") +
                        "&poruka=" + URLEncoder.encode(json.getString("poruka"), "UTF-8");
            }

            // After URLEncoder the body is plain ASCII, so the default-charset getBytes leaves it
            // unchanged. For example, amount 10.50 and opis "a b" give
            // "amount=10.50&opis=a+b&...".
            browser.postUrl(Endpoint.SITE_URL + "class/ecommProcPayment.php", POST_DATA.getBytes());

        } catch (JSONException | UnsupportedEncodingException e) {
            // On malformed or incomplete JSON nothing is posted, so the user is told and sent back.
            e.printStackTrace();
            Toast.makeText(this, "Greska pri kupovini sa karticom!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes checkout and returns to the calling screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
