/*
 * Lets the user edit the stored profile fields and password, sending them through Settings and
 * updating the local copy only after the request reports success. onCreateView prefills the inputs
 * from getUser(). The change button submits only when both password fields match, and it swaps
 * itself for a progress bar while the request runs. Settings is built with this fragment as its
 * SettingsListener, so onSuccess or onFailure restores the button. onSuccess writes the edited
 * fields, but not the password, back into the stored User through storeUser.
 */
package com.ellebex.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.User;
import com.ellebex.mobile.rest.Settings;
import com.ellebex.mobile.rest.SettingsListener;

public class FragmentSettings extends Fragment implements SettingsListener {
    /**
     * Assigned in onCreateView; onSuccess and onFailure read them as well, so they must be set
     * before any submit can complete.
     */
    public AppCompatButton change;
    public AppCompatTextView emailLabel, nameLabel;
    public AppCompatEditText password, password_submit, name, surname,
            address, city, postal_code, country, phone, birthday;
    public ProgressBar progressBar;

    /**
     * Created in onCreateView with this fragment as its listener; results come back through
     * onSuccess or onFailure.
     */
    private Settings settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        change = view.findViewById(R.id.change);
        emailLabel = view.findViewById(R.id.email_label);
        nameLabel = view.findViewById(R.id.name_label);
        password = view.findViewById(R.id.password);
        password_submit = view.findViewById(R.id.password_submit);
        name = view.findViewById(R.id.name);
        surname = view.findViewById(R.id.surname);
        address = view.findViewById(R.id.address);
        city = view.findViewById(R.id.city);
        postal_code = view.findViewById(R.id.postal_code);
        country = view.findViewById(R.id.country);
        phone = view.findViewById(R.id.phone);
        birthday = view.findViewById(R.id.birthday);
        progressBar = view.findViewById(R.id.progressbar);

        // The header labels are set only here and are not refreshed by onSuccess, so they show the
        // old name until the view is recreated.
        nameLabel.setText(MyApplication.getInstance().getPrefManager().getUser().getIme() + " " + MyApplication.getInstance().getPrefManager().getUser().getPrezime());
        emailLabel.setText(MyApplication.getInstance().getPrefManager().getUser().getEmail());
        name.setText(MyApplication.getInstance().getPrefManager().getUser().getIme());
        surname.setText(MyApplication.getInstance().getPrefManager().getUser().getPrezime());
        address.setText(MyApplication.getInstance().getPrefManager().getUser().getUlica());
        city.setText(MyApplication.getInstance().getPrefManager().getUser().getImegrada());
        postal_code.setText(MyApplication.getInstance().getPrefManager().getUser().getZip());
        country.setText(MyApplication.getInstance().getPrefManager().getUser().getDrzava());
        phone.setText(MyApplication.getInstance().getPrefManager().getUser().getTelefon());
        birthday.setText(MyApplication.getInstance().getPrefManager().getUser().getRodjendan());

        settings = new Settings(this);

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the two fields' text exactly; two empty fields count as a match, so the
                // form is then submitted with an empty password string.
                if (password.getEditableText().toString().equals(password_submit.getEditableText().toString())) {
                    // The token comes from the stored user; the argument order must match
                    // Settings.submit, which takes city before name and surname.
                    settings.submit(
                            MyApplication.getInstance().getPrefManager().getUser().getToken(),
                            password.getEditableText().toString(),
                            city.getEditableText().toString(),
                            name.getEditableText().toString(),
                            surname.getEditableText().toString(),
                            address.getEditableText().toString(),
                            phone.getEditableText().toString(),
                            postal_code.getEditableText().toString(),
                            country.getEditableText().toString(),
                            birthday.getEditableText().toString());
                    // Hiding the change button while the progress bar shows blocks a second submit
                    // until a callback brings it back.
                    progressBar.setVisibility(View.VISIBLE);
                    change.setVisibility(View.GONE);
                } else {
                    // On a mismatch nothing is sent and the button stays visible.
                    Toast.makeText(getContext(), "Lozinke se ne podudaraju!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.GONE);
        change.setVisibility(View.VISIBLE);

        // The inputs are read when this callback runs, not when submit was called, so edits typed
        // during the request are stored too.
        User user = MyApplication.getInstance().getPrefManager().getUser();

        user.setIme(name.getEditableText().toString());
        user.setPrezime(surname.getEditableText().toString());
        user.setUlica(address.getEditableText().toString());
        user.setImegrada(city.getEditableText().toString());
        user.setZip(postal_code.getEditableText().toString());
        user.setDrzava(country.getEditableText().toString());
        user.setTelefon(phone.getEditableText().toString());
        user.setRodjendan(birthday.getEditableText().toString());

        // Persists the updated User so later getUser() calls see the new values; email, token and
        // the rest of the user are kept as they were.
        MyApplication.getInstance().getPrefManager().storeUser(user);
    }

    @Override
    public void onFailure(String message) {
        // Shows the message and restores the button; the stored User is left unchanged.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.GONE);
        change.setVisibility(View.VISIBLE);
    }
}
