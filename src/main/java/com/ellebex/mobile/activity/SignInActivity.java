/*
 * Signs a user in by email and password, and links to registration, partner sign-in and a password
 * reset. The button handlers send their request through LoginKorisnik or NewPassword, both built
 * with this activity as listener, and show the progress bar. The four callbacks hide it again and
 * either toast a message or, on a token, hand it to the splash screen and finish.
 */
package com.ellebex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.rest.LoginKorisnik;
import com.ellebex.mobile.rest.LoginKorisnikListener;
import com.ellebex.mobile.rest.NewPassword;
import com.ellebex.mobile.rest.NewPasswordListener;

public class SignInActivity extends AppCompatActivity implements LoginKorisnikListener, NewPasswordListener {
    public AppCompatButton signIn;
    public AppCompatEditText email, password;
    public TextView register, partnerSignIn, forgotPassword;
    public ProgressBar progressBar;
    private LoginKorisnik loginKorisnik;
    private NewPassword newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        signIn = findViewById(R.id.sign_in);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        register = findViewById(R.id.register);
        partnerSignIn = findViewById(R.id.partner_signin);
        forgotPassword = findViewById(R.id.forgot_password);
        progressBar = findViewById(R.id.progressbar);

        loginKorisnik = new LoginKorisnik(this);
        newPassword = new NewPassword(this);

        signIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a network no request is sent and only a toast is shown.
                if(MyApplication.getInstance().isNetworkAvailable(getApplicationContext()))
                {
                    // The request is sent before the views change; its answer comes back in
                    // onKorisnikTokenGet or onKorisnikTokenGetError.
                    loginKorisnik.getToken(email.getText().toString(), password.getText().toString());
                    progressBar.setVisibility(View.VISIBLE);
                    // Hiding the button keeps a second tap from sending another request while one
                    // is pending; both token callbacks show it again.
                    signIn.setVisibility(View.GONE);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Nema internet konekcije", Toast.LENGTH_LONG).show();
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(SignInActivity.this, RegisterActivity.class));
            }
        });

        partnerSignIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(SignInActivity.this, PartnerSignInActivity.class));
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The reset request needs the email typed into the same field used for sign-in.
                if(email.getText().toString().isEmpty())
                {
                    Toast.makeText(getApplicationContext(), "Unesite e-mail za novu lozinku!", Toast.LENGTH_LONG).show();
                }
                else
                {
                    newPassword.request(email.getText().toString());
                    // Only the progress bar is shown here; onRequest and onRequestError hide it
                    // again.
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // The up arrow closes this screen, going back to the one that opened it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onKorisnikTokenGet(String token)
    {
        progressBar.setVisibility(View.GONE);
        signIn.setVisibility(View.VISIBLE);

        // The token goes to the splash screen under ARG_KORISNIKTOKEN, and finish keeps this
        // screen out of the back stack.
        Intent intentSplashScreen = new Intent(this, SplashScreenActivity.class);
        Bundle extras = new Bundle();
        extras.putString(SplashScreenActivity.ARG_KORISNIKTOKEN, token);
        intentSplashScreen.putExtras(extras);
        startActivity(intentSplashScreen);
        this.finish();
    }

    @Override
    public void onKorisnikTokenGetError(String message)
    {
        // The button comes back so the user can try again, and the message from LoginKorisnik is
        // shown.
        progressBar.setVisibility(View.GONE);
        signIn.setVisibility(View.VISIBLE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequest(String result)
    {
        // The reset answer's text is shown unchanged, whatever it says.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestError(String error)
    {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
}
