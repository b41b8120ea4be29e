/*
 * Lists offers for a user or a partner, passing the category, search text and city from
 * newInstance to a PonudeAdapter. The adapter also gets the banner string saved in shared
 * preferences. The list starts as the matching list held by MyApplication. A swipe refresh expires
 * the cached response and calls Ponude or PonudePartner, whose results arrive through the listener
 * callbacks. Those callbacks swap in fresh copies for both the fragment's list and the global
 * list, then attach a new adapter. The adapter reports each loaded banner to onBannerLoaded, which
 * shows the image and, when it is tapped, logs the tap and opens its link.
 */
package com.ellebex.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellebex.mobile.R;
import com.ellebex.mobile.adapter.PonudeAdapter;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Banner;
import com.ellebex.mobile.model.Ponuda;
import com.ellebex.mobile.rest.Ponude;
import com.ellebex.mobile.rest.PonudeListener;
import com.ellebex.mobile.rest.PonudePartner;
import com.ellebex.mobile.rest.PonudePartnerListener;
import com.ellebex.mobile.utils.ListBannerListener;
import com.ellebex.mobile.rest.Endpoint;
import com.ellebex.mobile.utils.Constants;

import java.util.ArrayList;

public class FragmentOffers extends Fragment
    implements PonudeListener, PonudePartnerListener, ListBannerListener  {
    private static final String ARG_PONUDELIST = "lista ponuda";
    private static final String ARG_KAT = "izabrana kategorija";
    private static final String ARG_QUERY = "string za pretragu";
    private static final String ARG_GRAD = "izabrani grad";
    private static final String ARG_PARTNER = "listapartnera?";

    /**
     * Category, search text and city from the arguments; they are only kept here and handed to
     * every PonudeAdapter built.
     */
    private int kat;
    private String query;
    private int grad;

    private RecyclerView recyclerView;
    private ArrayList<Ponuda> ponudeList;
    private PonudeAdapter ponudeAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Ponude ponude;
    private PonudePartner partnerPonude;
    /**
     * Read from the arguments; it picks the starting list, the endpoint used on refresh and the
     * adapter mode.
     */
    private boolean isPartner;

    private String bannerString;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stores the category, search text, city and partner flag as arguments for onCreate to read
     * back.
     */
    public static FragmentOffers newInstance(ArrayList<Ponuda> ponude, int kategorija, String pretraga, int gradPretraga, boolean isPartner) {
        FragmentOffers fragment = new FragmentOffers();
        Bundle args = new Bundle();
        args.putInt(ARG_KAT, kategorija);
        args.putString(ARG_QUERY, pretraga);
        args.putInt(ARG_GRAD, gradPretraga);
        args.putBoolean(ARG_PARTNER, isPartner);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentOffers() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            kat= getArguments().getInt(ARG_KAT);
            query = getArguments().getString(ARG_QUERY);
            grad = getArguments().getInt(ARG_GRAD);
            isPartner = getArguments().getBoolean(ARG_PARTNER);
            // ponudeList refers to the global list object itself, so until a refresh reassigns it,
            // clearing one clears the other.
            if (isPartner)
                ponudeList = MyApplication.getInstance().partnerPonudeList;
            else
                ponudeList = MyApplication.getInstance().ponudeList;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offers, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns in landscape, one in portrait. A layout manager serves one list view, so
        // each new view gets its own.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        else
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The saved banner string, or an empty default, goes to the adapter together with this
        // fragment as its banner listener.
        SharedPreferences sharedpreferences = getContext().getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        bannerString = sharedpreferences.getString(Constants.PREFERENCES_BANNERS, "");

        ponudeAdapter = new PonudeAdapter(getActivity(), ponudeList, kat, query, grad, isPartner, bannerString, this);
        recyclerView.setAdapter(ponudeAdapter);

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once, since no request runs that could
                // stop it.
                if(MyApplication.getInstance().isNetworkAvailable(getContext())) {
                    if(isPartner) {
                        // Expired first as in the user branch, or the cached list is shown again.
                        MyApplication.getInstance().getRequestQueue().getCache().invalidate(Endpoint.BASE_URL + Endpoint.partner_ponude.replace("_TOKEN_", MyApplication.getInstance().getPrefManager().getPartner().getToken()), true);
                        // A new PonudePartner is built on each refresh, with this fragment as its
                        // listener.
                        partnerPonude = new PonudePartner(FragmentOffers.this);
                        partnerPonude.dobavi(MyApplication.getInstance().getPrefManager().getPartner().getToken());
                    }
                    else {
                        final String apiUrl = Endpoint.BASE_URL + Endpoint.ponude;
                        // The user endpoint carries no token, so the cache entry is expired for
                        // the plain URL before a fresh Ponude request.
                        MyApplication.getInstance().getRequestQueue().getCache().invalidate(apiUrl, true);
                        ponude = new Ponude(FragmentOffers.this);
                        ponude.getMenu(false);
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
    public void onMenuGet(ArrayList<Ponuda> lista) {
        // The global list is cleared first; while ponudeList still refers to it, the next clear
        // empties that same list again. The field and the global then each become a separate new
        // copy of lista. The adapter is built on lista itself, so later edits to either copy do
        // not reach it.
        MyApplication.getInstance().ponudeList.clear();
        ponudeList.clear();
        ponudeList = new ArrayList<Ponuda>();
        ponudeList.addAll(lista);

        MyApplication.getInstance().ponudeList = new ArrayList<Ponuda>();
        MyApplication.getInstance().ponudeList.addAll(lista);

        ponudeAdapter = new PonudeAdapter(getActivity(), lista, kat, query, grad, isPartner, bannerString, this);
        recyclerView.setAdapter(ponudeAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMenuGetError(String poruka) {
        // A fixed message is shown instead of poruka, and the spinner is stopped so the user can
        // pull again.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), "Došlo je do greške, pokušajte kasnije.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPonudeGet(ArrayList<Ponuda> lista) {
        // Same replacement as onMenuGet, applied to the partner list in MyApplication.
        MyApplication.getInstance().partnerPonudeList.clear();
        ponudeList.clear();
        ponudeList = new ArrayList<Ponuda>();
        ponudeList.addAll(lista);

        MyApplication.getInstance().partnerPonudeList = new ArrayList<Ponuda>();
        MyApplication.getInstance().partnerPonudeList.addAll(lista);

        ponudeAdapter = new PonudeAdapter(getActivity(), lista, kat, query, grad, isPartner, bannerString, this);
        recyclerView.setAdapter(ponudeAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPonudeGetError(String poruka) {
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), "Došlo je do greške, pokušajte kasnije.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBannerLoaded(final Banner banner, final ImageView top_image) {
        // Returns when the fragment has no activity, since the work below is posted through it.
        if (getActivity() == null) {
            return;
        }

        // Posted to the UI thread because views are changed here, whatever thread the adapter
        // calls back on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(FragmentOffers.this).load(banner.getImage()).into(top_image);
                    top_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs a SELECT_CONTENT event that uses the BANNER_CLICK constant as
                            // content type, item id and item name, then opens the banner link.
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, Constants.BANNER_CLICK);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Constants.BANNER_CLICK);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Constants.BANNER_CLICK);
                            mFirebaseAnalytics.logEvent( FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                            Uri uri = Uri.parse(banner.getLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // A link that no installed app can open raises
                            // ActivityNotFoundException, which is shown as a toast.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getContext(), "Link nije moguće otvoriti!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch(Exception e) {
                    // Any failure while loading the image or wiring the click is logged instead of
                    // being thrown on the UI thread.
                    Log.e("Exception: ", e.fillInStackTrace().toString());
                }
            }
        });
    }

}
