/*
 * Collects registration details and sends them through a Register request, whose outcome returns
 * to the RegisterListener callbacks here. A click is refused with a toast unless email and
 * password are non-empty, the email matches the platform email pattern and both password fields
 * are equal. Only then are all fields sent, together with the mailing flag that follows the
 * newsletter switch. The birthday field opens a date picker; the chosen date is kept in a shared
 * Calendar and written back as dd.MM.yyyy text. Pausing the screen cancels any pending request.
 */
package com.ellebex.mobile.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.ellebex.mobile.R;
import com.ellebex.mobile.rest.Register;
import com.ellebex.mobile.rest.RegisterListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegisterActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, RegisterListener
{
    public AppCompatEditText email, password, password_submit, name, surname, address, city, postal_code, country, phone, birthday, referal;
    public AppCompatButton register;
    public ProgressBar progressBar;
    public Switch newsLetter;
    private Register registration;
    private Calendar calendar;

    /**
     * Sent as the text "true" or "false" rather than a boolean. onCheckedChanged keeps it matching
     * the switch, and it stays "false" until the switch changes.
     */
    String mailing="false";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        register = findViewById(R.id.register);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        password_submit = findViewById(R.id.password_submit);
        name = findViewById(R.id.name);
        surname = findViewById(R.id.surname);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        postal_code = findViewById(R.id.postal_code);
        country = findViewById(R.id.country);
        phone = findViewById(R.id.phone);
        birthday = findViewById(R.id.birthday);
        referal = findViewById(R.id.referal);
        newsLetter = findViewById(R.id.newsletter);
        progressBar = findViewById(R.id.progressbar);
        // Starts at today's date. The picker opens on whatever this holds, so after a choice it
        // reopens on that chosen date.
        calendar = Calendar.getInstance();

        // The listener is set only when the layout has a newsletter switch; without one, mailing
        // stays "false".
        if(newsLetter !=null)
            newsLetter.setOnCheckedChangeListener(this);

        birthday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // dateSetListener is a field initialised when the activity is constructed, so it
                // already exists when this click runs.
                DatePickerDialog datePickerDialog = new DatePickerDialog(RegisterActivity.this, RegisterActivity.this.dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

            }
        });

        registration = new Register(this);
        register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order and stop at the first failure, each with its own toast:
                // required fields, then email format, then password match. Every other field may
                // be empty and is sent as an empty string.
                if (!(email.getEditableText().toString().isEmpty()) && !(password.getEditableText().toString().isEmpty()))
                {
                    if (isValidEmail(email.getEditableText().toString()))
                    {
                        // Compared exactly and case-sensitively, so "Abc1" and "abc1" do not
                        // match.
                        if(password.getEditableText().toString().equals(password_submit.getEditableText().toString()))
                        {
                            // All arguments are strings, so a swapped position would still
                            // compile; the order here puts city third, before name. Birthday is
                            // sent as whatever text its field holds, which the picker fills as
                            // dd.MM.yyyy.
                            registration.register(email.getEditableText().toString(), password.getEditableText().toString(),city.getEditableText().toString(), name.getEditableText().toString(), surname.getEditableText().toString(),address.getEditableText().toString(), phone.getEditableText().toString(), postal_code.getEditableText().toString(), country.getEditableText().toString(), birthday.getEditableText().toString(), mailing, referal.getEditableText().toString());
                            progressBar.setVisibility(View.VISIBLE);
                            register.setVisibility(View.GONE);
                        }
                        else
                            Toast.makeText(getApplicationContext(), "Lozinke se ne podudaraju!", Toast.LENGTH_LONG).show();


                    }
                    else
                        Toast.makeText(getApplicationContext(), "Email koji ste unijeli nije validan!", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(getApplicationContext(), "e-mail i password su obavezni!", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // registration is created in onCreate, so it is never null here. A request still in flight
        // when the screen pauses is dropped, and the user has to press the button again.
        registration.cancelRequest();
        // No callback comes for the cancelled request, so the button is given back here.
        progressBar.setVisibility(View.GONE);
        register.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked)
    {
        if(isChecked)
            mailing="true";
        else
            mailing="false";

    }

    public final static boolean isValidEmail(CharSequence target)
    {
        if (TextUtils.isEmpty(target))
        {
            return false;
        }
        else
        {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged;
            // picking March gives 2.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            updateLabel();
        }
    };

    /**
     * The server's message is shown first, then a fixed confirmation toast. Every text field is
     * cleared, while the newsletter switch and mailing keep their values.
     */
    @Override
    public void onRegister(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.GONE);
        email.setText("");
        password.setText("");
        password_submit.setText("");
        name.setText("");
        surname.setText("");
        address.setText("");
        city.setText("");
        postal_code.setText("");
        country.setText("");
        phone.setText("");
        birthday.setText("");
        referal.setText("");
        Toast.makeText(getApplicationContext(), "Uspješno ste se registrovali, provjerite Vaš mail", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRegisterError(String message) {
        // Field contents are kept, and the button returns so the user can correct the form and
        // resend.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.GONE);
        register.setVisibility(View.VISIBLE);
    }


    /**
     * Day and month are padded to two digits: 5 March 1990 becomes 05.03.1990. The pattern is all
     * numbers, so the default locale adds no words.
     */
    private void updateLabel() {
        String myFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        birthday.setText(sdf.format(calendar.getTime()));
    }

}
