/*
 * Shows the signed-in user's name, email and deposit balance. The info button opens a dialog with
 * the payment-slip details, which are built from the user's uid. Every value is read from the
 * stored user, so a user must be in the preferences before this view is created.
 */
package com.ellebex.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;

public class FragmentDeposit extends Fragment {

    public FragmentDeposit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_deposit, container, false);

        TextView name = v.findViewById(R.id.name);
        TextView email = v.findViewById(R.id.email);
        TextView deposit = v.findViewById(R.id.deposit);
        ImageButton payInfoButton = v.findViewById(R.id.pay_info_button);

        String nameString = MyApplication.getInstance().getPrefManager().getUser().getIme() + " " + MyApplication.getInstance().getPrefManager().getUser().getPrezime();
        // Two decimals plus the currency suffix, so 12.5 becomes "12.50 KM"; String.format uses
        // the default locale, so the separator may be a comma.
        String depositString = String.format("%.2f %s", MyApplication.getInstance().getPrefManager().getUser().getDepozit(), "KM");

        name.setText(nameString);
        email.setText(MyApplication.getInstance().getPrefManager().getUser().getEmail());
        deposit.setText(depositString);

        payInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can be handled after the fragment is detached, when there is no
                // context to build the dialog on.
                if (getContext() != null) {
                    // Both the purpose line and the reference number embed the uid: for uid 42
                    // they read K-042X and 00042X.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                            .setMessage("Na uplatnicu pored Vaših podataka obavezno unesite i sljedeće podatke:" + "\n" + "\n" +
                                    "Svrha uplate:" + "\n" +
                                    " Depozitno plaćanje " + "korisnik K-0" + MyApplication.getInstance().getPrefManager().getUser().getUid() + "X" + "\n" +
                                    "Primalac/Primatelj:" + "\n" +
                                    " PRIMJER OBRT s.p., Primjerovac" + "\n" +
                                    "Račun primaoca:" + "\n" +
                                    getContext().getResources().getString(R.string.lp_bank_account) + "\n" +
                                    "Poziv na broj:" + "\n" +
                                    " " + "000" + MyApplication.getInstance().getPrefManager().getUser().getUid() + "X"
                                    + "\n\nZa iznos uplate unesite Vaš željeni iznos"
                            )
                            .setTitle(R.string.dialog_deposit_title);
                    // The empty handler is enough, because an AlertDialog button dismisses the
                    // dialog by itself.
                    builder.setPositiveButton(R.string.dialog_deposit_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        return v;
    }
}
