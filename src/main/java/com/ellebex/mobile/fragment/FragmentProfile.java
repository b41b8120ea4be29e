/*
 * Displays the stored user's profile, read from the application's preference manager, and offers
 * two actions: sharing a referral link and handing off to the host screen for editing. onAttach
 * requires the host Activity to implement OnChangeSettingsClickedListener and keeps it in
 * mCallback. onCreateView fills the text views once from getUser() and wires both buttons. Values
 * are read only when the view is created, so changes stored later appear only after the view is
 * rebuilt.
 */
package com.ellebex.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.rest.Endpoint;

public class FragmentProfile extends Fragment {
    // Container Activity must implement this interface
    public interface OnChangeSettingsClickedListener {
        /**
         * Invoked by the edit button's click handler; the host Activity decides what to show next.
         */
        void onChangeSettingsClicked();
    }

    /**
     * Host Activity captured in onAttach; the edit click handler dereferences it, so it has to be
     * set before that button can be used.
     */
    OnChangeSettingsClickedListener mCallback;

    private TextView name, email, totalSave, referBonus, city, address, country, phoneNumber, birthday;
    private ImageButton shareButton, editButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails for any host that does not implement the interface; the catch
            // rethrows with the host's toString so the crash names the offending Activity.
            mCallback = (OnChangeSettingsClickedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnChangeSettingsClickedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        name = view.findViewById(R.id.name);
        email = view.findViewById(R.id.email);
        totalSave = view.findViewById(R.id.total_save);
        referBonus = view.findViewById(R.id.refer_bonus);
        city = view.findViewById(R.id.city);
        address = view.findViewById(R.id.address);
        country = view.findViewById(R.id.country);
        phoneNumber = view.findViewById(R.id.phone_number);
        birthday = view.findViewById(R.id.birthday);

        // Each getter goes back through getUser(); the two values are joined with a single space.
        name.setText(MyApplication.getInstance().getPrefManager().getUser().getIme() + " " + MyApplication.getInstance().getPrefManager().getUser().getPrezime());
        email.setText(MyApplication.getInstance().getPrefManager().getUser().getEmail());
        // String.format without a Locale uses the device default, so a value of 12.5 renders as
        // 12.50 KM or 12,50 KM depending on the locale.
        totalSave.setText(String.format("%.2f KM", MyApplication.getInstance().getPrefManager().getUser().getUsteda()));
        referBonus.setText(String.format("%.2f KM", MyApplication.getInstance().getPrefManager().getUser().getReferBonus()));
        // Shows getImegrada, then a comma and a space, then getZip.
        city.setText(MyApplication.getInstance().getPrefManager().getUser().getImegrada() + ", " + MyApplication.getInstance().getPrefManager().getUser().getZip());
        address.setText(MyApplication.getInstance().getPrefManager().getUser().getUlica());
        country.setText(MyApplication.getInstance().getPrefManager().getUser().getDrzava());
        phoneNumber.setText(MyApplication.getInstance().getPrefManager().getUser().getTelefon());
        birthday.setText(MyApplication.getInstance().getPrefManager().getUser().getRodjendan());

        shareButton = view.findViewById(R.id.share_button);
        editButton = view.findViewById(R.id.edit_button);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The link is Endpoint.SITE_URL plus the registration path plus the current user's
                // email, read at click time.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hej ćao, registruj se na Deal Portal preko mene - " + Endpoint.SITE_URL + "servisi/registracija/" + MyApplication.getInstance().getPrefManager().getUser().getEmail());
                sendIntent.setType("text/plain");

                // createChooser makes the user pick the target app every time instead of using a
                // saved default.
                startActivity(Intent.createChooser(sendIntent, "Izaberi opciju putem koje želiš poslati referal link"));
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onChangeSettingsClicked();
            }
        });

        return view;
    }
}
