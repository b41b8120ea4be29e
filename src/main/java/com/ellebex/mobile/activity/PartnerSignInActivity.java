/*
 * Signs a partner in and hands the resulting token on to SplashScreenActivity. A button click
 * first checks whether the network is reported available. If so, it passes the typed username and
 * password to a LoginPartner request and swaps the button for a progress bar. The request reports
 * back through the two LoginPartnerListener callbacks implemented here. Success forwards the token
 * and closes this screen; an error restores the button and shows the message.
 */
package com.ellebex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.rest.LoginPartner;
import com.ellebex.mobile.rest.LoginPartnerListener;

public class PartnerSignInActivity extends AppCompatActivity implements LoginPartnerListener {
    public AppCompatButton signIn;
    public AppCompatEditText username, password;
    public ProgressBar progressBar;
    private LoginPartner loginPartner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_sign_in);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        signIn = findViewById(R.id.sign_in);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        progressBar = findViewById(R.id.progressbar);

        // LoginPartner gets this activity as its listener, so its result arrives in
        // onPartnerTokenGet or onPartnerTokenGetError.
        loginPartner = new LoginPartner(this);

        signIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(MyApplication.getInstance().isNetworkAvailable(getApplicationContext()))
                {
                    // The button stays hidden until one of the two callbacks shows it again, so a
                    // hidden button cannot send a second request while one is pending.
                    loginPartner.getToken(username.getText().toString(), password.getText().toString());
                    progressBar.setVisibility(View.VISIBLE);
                    signIn.setVisibility(View.GONE);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Nema internet konekcije", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The up arrow enabled in onCreate simply closes this screen.
        if (id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPartnerTokenGet(String token)
    {
        progressBar.setVisibility(View.GONE);
        signIn.setVisibility(View.VISIBLE);

        // SplashScreenActivity reads the token under ARG_PARTNERTOKEN and uses it to fetch the
        // partner. Finishing here keeps back navigation from returning to the sign-in form.
        Intent intentSplashScreen = new Intent(this, SplashScreenActivity.class);
        Bundle extras = new Bundle();
        extras.putString(SplashScreenActivity.ARG_PARTNERTOKEN, token);
        intentSplashScreen.putExtras(extras);
        startActivity(intentSplashScreen);
        this.finish();
    }

    @Override
    public void onPartnerTokenGetError(String message)
    {
        progressBar.setVisibility(View.GONE);
        signIn.setVisibility(View.VISIBLE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
