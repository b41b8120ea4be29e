package com.ellebex.mobile.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ellebex.mobile.R;
import com.ellebex.mobile.rest.Endpoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a checkout form built from the JSON in the "response" extra to the payment page and shows
 * the result.
 */
public class WebCheckoutActivity extends AppCompatActivity {

    public static final String ARG_RESPONSE = "response";
    public WebView browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_checkout);

        Toolbar toolbars = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbars);

        // Throws NullPointerException if the intent carries no extras at all.
        String response = getIntent().getExtras().getString(ARG_RESPONSE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        browser = (WebView) findViewById(R.id.browser);

        // Cache and history are cleared first, so an earlier checkout page is neither served again
        // nor reachable with back.
        browser.clearHistory();
        browser.clearCache(true);

        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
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

            // Values are joined without URL-encoding, so each must already be form-safe. Any
            // missing key throws JSONException, and nothing is posted.
            String POST_DATA = "amount=" + json.getString("amount") +
                    "&opis=" + json.getString("opis") +
                    "&korisnik=" + json.getString("korisnik") +
                    "&ponuda=" + json.getString("ponuda") +
                    "&kolicina=" + json.getString("kolicina");

            // Gift fields are sent only when "gift" is present, and then salje, prima and poruka
            // are required as well.
            if (json.has("gift")) {
                POST_DATA = POST_DATA + "&gift=" + json.getString("gift") +
                        "&salje=" + json.getString("salje") +
                        "&prima=" + json.getString("prima") +
                        "&poruka=" + json.getString("poruka");
            }

            // getBytes uses the platform default charset, which is UTF-8 on Android.
            browser.postUrl(Endpoint.SITE_URL + "class/ecommProcPayment.php", POST_DATA.getBytes());

        } catch (JSONException e) {
            // On malformed or incomplete JSON the page stays blank.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
