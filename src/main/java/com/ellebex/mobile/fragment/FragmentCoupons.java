/*
 * Shows the coupons held in MyApplication.kuponiList to a signed-in user or to a partner, through
 * a KuponiAdapter that shares this fragment's own kuponiList. filterCoupons copies the global list
 * into kuponiList. The partner search and cancel handlers rewrite kuponiList in place and then
 * notify the adapter. A swipe refresh expires the cached response and asks KorisnikKuponi or
 * PartnerKuponi for fresh data, whose listener callbacks refill the global list and refilter it.
 * The hosting activity must implement OnQRCodeScanStartListener, because the scan button hands
 * scanning to it.
 */
package com.ellebex.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellebex.mobile.R;
import com.ellebex.mobile.adapter.KuponiAdapter;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Kupon;
import com.ellebex.mobile.rest.KorisnikKuponi;
import com.ellebex.mobile.rest.KorisnikKuponiListener;
import com.ellebex.mobile.rest.PartnerKuponi;
import com.ellebex.mobile.rest.PartnerKuponiListener;
import com.ellebex.mobile.rest.Endpoint;

import java.util.ArrayList;

/**
 * Acts as the listener for both coupon requests, so user and partner results end in the same
 * refill path.
 */
public class FragmentCoupons extends Fragment implements KorisnikKuponiListener, PartnerKuponiListener {
    private static final String ARG_KUPONILIST = "lista kupona";
    private static final String ARG_SCANNEDCODE = "skenirani kod";
    private static final String ARG_ISPARTNER = "da li je korisnik partner";
    /**
     * Code passed in through newInstance; when it is set, it pre-fills the partner search box, but
     * no search runs until the button is pressed.
     */
    private String scannedCode;
    /**
     * Decided by whether a partner is stored in the preferences, not by the arguments; it selects
     * the filter in filterCoupons, the adapter mode and which endpoint a refresh calls.
     */
    private boolean isPartner;

    private LinearLayout fragmentCoupons;
    private LinearLayout searchCodeLayout;
    private EditText searchCode;
    private ImageButton searchCodeButton;
    private ImageButton cancelSearchButton;
    private ImageButton scanQrCodeButton;
    private RecyclerView recyclerView;
    private KorisnikKuponi korisnikKuponi;

    /**
     * Backs kuponiAdapter; after onCreateView it is only cleared and refilled, never reassigned,
     * so notifyDataSetChanged always shows its current contents.
     */
    private ArrayList<Kupon> kuponiList;
    private KuponiAdapter kuponiAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView email;
    private TextView name;

    private LinearLayout profileHeader;

    /**
     * The hosting activity, cast in onCreate; the scan button calls into it.
     */
    OnQRCodeScanStartListener listener;

    /**
     * Puts the coupons and scanned code into the arguments; onCreate reads the scanned code back
     * from them.
     */
    public static FragmentCoupons newInstance(ArrayList<Kupon> kuponi, String skeniraniKod) {
        FragmentCoupons fragment = new FragmentCoupons();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_KUPONILIST, kuponi);
        args.putString(ARG_SCANNEDCODE, skeniraniKod);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCoupons() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // isPartner and scannedCode are set only when arguments exist, so a fragment built
            // with the bare constructor stays in user mode.
            isPartner = MyApplication.getInstance().getPrefManager().getPartner() != null;
            scannedCode = getArguments().getString(ARG_SCANNEDCODE);
        }
        // A failed cast is rethrown with a message naming the activity that must implement
        // OnQRCodeScanStartListener.
        try {
            listener = (OnQRCodeScanStartListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " mora implementirati OnQRCodeScanStartListener");
        }

        // One KorisnikKuponi instance is kept for user refreshes, while each partner refresh
        // builds a new PartnerKuponi.
        korisnikKuponi = new KorisnikKuponi(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        // The user layout is chosen whenever a user is stored; otherwise the partner layout is
        // used, even if no partner is stored either.
        if (MyApplication.getInstance().getPrefManager().getUser() != null) {
            v = inflater.inflate(R.layout.fragment_coupons, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_coupons_partner, container, false);
        }

        // kuponiList must exist and be filled before the adapter is built, since the adapter is
        // given this same list.
        kuponiList = new ArrayList<>();
        filterCoupons();
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        kuponiAdapter = new KuponiAdapter(getContext(), kuponiList, isPartner);
        recyclerView.setAdapter(kuponiAdapter);

        // Only the branch for the stored account wires its views; the search widgets are looked up
        // only for a partner.
        if (MyApplication.getInstance().getPrefManager().getUser() != null) {
            name = v.findViewById(R.id.name);
            email = v.findViewById(R.id.email);


            name.setText(MyApplication.getInstance().getPrefManager().getUser().getIme() + " " + MyApplication.getInstance().getPrefManager().getUser().getPrezime());
            email.setText(MyApplication.getInstance().getPrefManager().getUser().getEmail());
        }
        else if (MyApplication.getInstance().getPrefManager().getPartner() != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3);
            recyclerView.setLayoutParams(layoutParams);

            searchCode = v.findViewById(R.id.search_code);
            searchCodeButton = v.findViewById(R.id.search_code_button);
            cancelSearchButton = v.findViewById(R.id.cancel_search_button);
            scanQrCodeButton = v.findViewById(R.id.scan_qr_code_button);

            // A scanned code only fills the box; the partner still presses search to apply it.
            if(scannedCode != null) {
                searchCode.setText(scannedCode);
            }

            searchCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts only 12 or 16 characters. The text is compared with each coupon's
                    // getKodKupona() and getKartica(), so a 16-character entry lists every coupon
                    // where either equals it. The loop scans the whole global list, including
                    // coupons that filterCoupons hides.
                    if(searchCode.getText() != null
                            && !searchCode.getText().toString().equals("")
                            && (searchCode.getText().toString().length() == 12
                                || searchCode.getText().toString().length() == 16)) {
                        kuponiList.clear();
                        for(int i = 0; i < MyApplication.getInstance().kuponiList.size(); i++) {
                            String kod = MyApplication.getInstance().kuponiList.get(i).getKodKupona();
                            String kartica = MyApplication.getInstance().kuponiList.get(i).getKartica();
                            if(kod.equals(searchCode.getText().toString()) || kartica.equals(searchCode.getText().toString()))
                                kuponiList.add(MyApplication.getInstance().kuponiList.get(i));
                        }
                        kuponiAdapter.notifyDataSetChanged();
                        // Swapping the buttons makes the next tap a cancel, which undoes the
                        // search.
                        cancelSearchButton.setVisibility(View.VISIBLE);
                        searchCodeButton.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getContext(), "Unesite pravilan kod u polje za pretragu", Toast.LENGTH_LONG).show();
                    }
                }
            });

            cancelSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the same valid-only list that filterCoupons gives partners, then
                    // empties the box and swaps the buttons back.
                    kuponiList.clear();
                    for(int i = 0; i < MyApplication.getInstance().kuponiList.size(); i++) {
                        if(MyApplication.getInstance().kuponiList.get(i).getValjanost())
                            kuponiList.add(MyApplication.getInstance().kuponiList.get(i));
                    }
                    kuponiAdapter.notifyDataSetChanged();
                    searchCode.setText("");
                    searchCodeButton.setVisibility(View.VISIBLE);
                    cancelSearchButton.setVisibility(View.GONE);
                }
            });

            scanQrCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.startQRCodeScan();
                }
            });
        }

        // The spinner is wired for both layouts, so both must contain swipe_refresh_layout.
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped here, because no request runs that could
                // stop it.
                if(MyApplication.getInstance().isNetworkAvailable(getContext())) {
                    if(isPartner) {
                        final String apiUrl = Endpoint.BASE_URL + Endpoint.partner_kuponi;
                        // The cached response for this token's URL is expired first, or the
                        // request could hand back the old list.
                        MyApplication.getInstance().getRequestQueue().getCache().invalidate(apiUrl.replace("_TOKEN_", MyApplication.getInstance().getPrefManager().getPartner().getToken()), true);
                        new PartnerKuponi(FragmentCoupons.this).getKuponi(MyApplication.getInstance().getPrefManager().getPartner().getToken());
                    }
                    else {
                        final String apiUrl = Endpoint.BASE_URL + Endpoint.kuponi;
                        MyApplication.getInstance().getRequestQueue().getCache().invalidate(apiUrl.replace("_TOKEN_", MyApplication.getInstance().getPrefManager().getUser().getToken()), true);
                        korisnikKuponi.getKuponi(MyApplication.getInstance().getPrefManager().getUser().getToken(), false);
                    }
                }
                else {
                    Toast.makeText(getContext(), "Nema internet konekcije!", Toast.LENGTH_LONG).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return v;
    }

    @Override
    public void onKuponiGet(ArrayList<Kupon> lista) {
        // The global list is refilled in place, not replaced, so every holder of that list object
        // sees the new coupons. filterCoupons then rebuilds kuponiList from it, and a new adapter
        // is attached.
        MyApplication.getInstance().kuponiList.clear();
        MyApplication.getInstance().kuponiList.addAll(lista);
        filterCoupons();
        kuponiAdapter = new KuponiAdapter(getContext(), kuponiList, isPartner);
        recyclerView.setAdapter(kuponiAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onKuponiGetError(String poruka) {
        // swipeRefreshLayout can still be null if the error arrives before onCreateView has
        // assigned it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        Toast.makeText(getContext(), poruka, Toast.LENGTH_LONG).show();
    }

    /**
     * Partner results and errors are handled exactly like the user ones.
     */
    @Override
    public void onPartnerKuponiGet(ArrayList<Kupon> lista) {
        onKuponiGet(lista);
    }

    @Override
    public void onPartnerKuponiGetError(String poruka) {
        onKuponiGetError(poruka);
    }

    public void filterCoupons() {
        // Partners see only coupons whose getValjanost() is true, as after a cancelled search;
        // users see every coupon.
        // kuponiList must exist before this runs, which is why onCreateView creates it first.
        kuponiList.clear();
        if(isPartner) {
            for(int i = 0; i < MyApplication.getInstance().kuponiList.size(); i++)
                if(MyApplication.getInstance().kuponiList.get(i).getValjanost())
                    kuponiList.add(MyApplication.getInstance().kuponiList.get(i));
        }
        else
            kuponiList.addAll(MyApplication.getInstance().kuponiList);
    }

    /**
     * Implemented by the host activity, which the scan button asks to start a QR scan.
     */
    public interface OnQRCodeScanStartListener {
        void startQRCodeScan();
    }
}
