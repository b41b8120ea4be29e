/*
 * Shows a sponsor page from the site in a WebView, zoomed in. When the button is tapped it records
 * in the preference manager that today's ad was seen, opens the splash screen and finishes itself,
 * so going back does not return here.
 */
package com.ellebex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.rest.Endpoint;

public class SponsorActivity extends AppCompatActivity {

    public WebView browser;
    public AppCompatButton go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);

        browser = findViewById(R.id.browser);
        go = findViewById(R.id.go);

        browser.loadUrl(Endpoint.SITE_URL + "res/sponzori.html");
        browser.setInitialScale(180);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before navigating away, because this activity finishes right after
                // starting the next one.
                MyApplication.getInstance().getPrefManager().setTodayAdSeen();

                startActivity(new Intent(SponsorActivity.this, SplashScreenActivity.class));
                finish();
            }
        });
    }
}
