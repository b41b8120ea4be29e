/*
 * Shows the info screen, whose rate button opens the app's own store listing through a
 * market-scheme view intent.
 */
package com.ellebex.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ellebex.mobile.R;

public class FragmentInfo extends Fragment {
    private Button rateButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);
        rateButton = v.findViewById(R.id.rate_button);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=com.ellebex.mobile");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app handles the market scheme, startActivity throws
                // ActivityNotFoundException, and this turns it into a toast instead of a crash.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });

        return v;
    }
}
