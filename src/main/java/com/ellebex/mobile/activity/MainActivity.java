/*
 * Keeps the state of the offer list on screen in kat, query, grad and isPartner; a drawer pick, a
 * search submit or a city choice updates those fields and then calls showOffers, which replaces
 * the single fragment in fragment_container. The stored role, read at creation, decides which
 * drawer items are visible. A QR scan goes from startQRCodeScan through the camera permission, if
 * needed, to showScanner; handleResult, onPause and back each close it through hideScanner, and
 * scannerView is non-null exactly while the scanner is open.
 */
package com.ellebex.mobile.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.Result;
import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.fragment.FragmentCoupons;
import com.ellebex.mobile.fragment.FragmentDeposit;
import com.ellebex.mobile.fragment.FragmentInfo;
import com.ellebex.mobile.fragment.FragmentOffers;
import com.ellebex.mobile.fragment.FragmentProfile;
import com.ellebex.mobile.fragment.FragmentSettings;
import com.ellebex.mobile.fragment.FragmentVipCard;
import com.ellebex.mobile.model.Kategorija;
import com.ellebex.mobile.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Hosts the app's fragments. The drawer opens the offer lists, the account's screens and info for
 * the current role; the options menu searches offers by title and filters the current list by
 * city; a partner's coupon screen can scan a coupon's QR code here.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        FragmentProfile.OnChangeSettingsClickedListener, FragmentCoupons.OnQRCodeScanStartListener,
        ZXingScannerView.ResultHandler {

    /**
     * Tags the camera request so onRequestPermissionsResult can tell its answer from others.
     */
    private static final int REQUEST_CAMERA = 1;

    // The city number is the index here: sve (all cities) is 0, Banja Luka to Zenica are 1 to 13.
    private static final int[] CITY_IDS = {R.id.sve, R.id.banjaluka, R.id.bijeljina, R.id.brcko,
            R.id.derventa, R.id.doboj, R.id.gradiska, R.id.mostar, R.id.novigrad, R.id.prijedor,
            R.id.sarajevo, R.id.trebinje, R.id.tuzla, R.id.zenica};

    private DrawerLayout drawer;
    /**
     * Non-null only between showScanner and hideScanner, so it doubles as the open flag.
     */
    private ZXingScannerView scannerView;

    // The offer list shown now: its filter (9999 all, 999 new, 99 title search, else a category
    // id), the search text, the city and whether it is the partner's own list.
    private int kat = 9999;
    private String query = "";
    private int grad = 0;
    /**
     * Starts from the stored role, but drawer picks and searches overwrite it, so it names the
     * list shown rather than who is signed in.
     */
    private boolean isPartner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A stored user wins over a stored partner, as in the splash.
        boolean isUser = MyApplication.getInstance().getPrefManager().getUser() != null;
        isPartner = !isUser && MyApplication.getInstance().getPrefManager().getPartner() != null;

        Menu menu = navigationView.getMenu();
        // Example: a visitor sees account and sign-in but no user items; a partner sees only the
        // partner section; a user sees account and the user items.
        menu.findItem(R.id.nav_account).setVisible(!isPartner);
        menu.findItem(R.id.nav_partner).setVisible(isPartner);
        menu.findItem(R.id.nav_sign_in).setVisible(!isUser && !isPartner);
        int[] userItems = {R.id.nav_coupons, R.id.nav_deposit, R.id.nav_profile, R.id.nav_vip_card, R.id.nav_logout};
        for (int id : userItems)
            menu.findItem(id).setVisible(isUser);
        addCategories(menu.findItem(R.id.nav_main_menu).getSubMenu());

        // On recreation the fragment manager restores the shown fragment, so a list is added here
        // only on first creation.
        if (savedInstanceState == null)
            showOffers();
    }

    /**
     * One drawer item per category the splash stored, its id the category's kat.
     */
    private void addCategories(Menu menu) {
        String categories = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE).getString(Constants.PREFERENCES_CATEGORIES, null);
        // With no stored categories the drawer keeps only its fixed items.
        if (categories == null)
            return;
        try {
            JSONArray array = new JSONArray(categories);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // The values come as strings or as numbers; optString reads both as text.
                Kategorija kategorija = new Kategorija(o.optString("kat"), o.optString("name"), o.optString("count"));
                // The item id doubles as the filter: picking the item lands in the last branch of
                // onNavigationItemSelected, which copies the id into kat. Example: kat 5, name
                // Food and count 12 give an item labelled "Food (12)".
                menu.add(R.id.nav_group_main, kategorija.getKat(), Menu.NONE,
                        kategorija.getName() + " (" + kategorija.getCount() + ")");
            }
        } catch (Exception e) {
            // A parse failure ends the loop; items added before it stay in the menu.
            Log.e("Exception: ", e.fillInStackTrace().toString());
        }
    }

    private void showOffers() {
        // The partner's own list is passed only while isPartner is set, and the current kat, query
        // and grad go along, so the fragment gets the whole current filter.
        showFragment(FragmentOffers.newInstance(isPartner ? MyApplication.getInstance().partnerPonudeList
                : MyApplication.getInstance().ponudeList, kat, query, grad, isPartner));
    }

    private void showFragment(Fragment fragment) {
        // The fragment is replaced with no back stack entry, so back leaves the activity rather
        // than returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_sign_in) {
            startActivity(new Intent(this, SignInActivity.class));
        } else if (id == R.id.nav_coupons || id == R.id.nav_partner_coupons) {
            // A null code opens the coupon list plainly; handleResult passes the scanned text
            // instead.
            showFragment(FragmentCoupons.newInstance(MyApplication.getInstance().kuponiList, null));
        } else if (id == R.id.nav_deposit) {
            showFragment(new FragmentDeposit());
        } else if (id == R.id.nav_profile) {
            showFragment(new FragmentProfile());
        } else if (id == R.id.nav_vip_card) {
            showFragment(new FragmentVipCard());
        } else if (id == R.id.nav_settings) {
            showFragment(new FragmentInfo());
        } else if (id == R.id.nav_logout || id == R.id.nav_partner_logout) {
            // logout already starts a fresh splash task; finish drops this screen as well.
            MyApplication.getInstance().logout();
            finish();
        } else {
            // The offer lists: all, new, the partner's own, or a category, whose item id is its kat.
            isPartner = id == R.id.nav_partner_offers;
            // Any list pick other than the partner's own returns to the public list. Example: the
            // category item with id 5 sets kat to 5 with isPartner false, while the partner's
            // offers set kat 9999 on the partner list.
            if (id == R.id.nav_new_offers)
                kat = 999;
            else if (id == R.id.nav_all_offers || isPartner)
                kat = 9999;
            else
                kat = id;
            // A past search text is not carried into the newly picked list.
            query = "";
            showOffers();
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        // The checked city follows grad, so the menu matches the list when it is rebuilt; grad 3
        // checks R.id.brcko.
        menu.findItem(CITY_IDS[grad]).setChecked(true);

        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint(getString(R.string.search_title));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // A search always runs over the public list with the title filter and keeps the
                // chosen city.
                kat = 99;
                query = text;
                isPartner = false;
                showOffers();
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Returning false leaves typing to the SearchView; the list changes only on
                // submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item's position in CITY_IDS becomes grad, so R.id.sarajevo gives 10; items outside
        // the array go to the default handling.
        for (int i = 0; i < CITY_IDS.length; i++) {
            if (item.getItemId() == CITY_IDS[i]) {
                grad = i;
                item.setChecked(true);
                showOffers();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChangeSettingsClicked() {
        showFragment(new FragmentSettings());
    }

    @Override
    public void startQRCodeScan() {
        // Asks for the camera first when it is not granted; the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        else
            showScanner();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA)
            return;
        // An empty result, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            showScanner();
        else
            Toast.makeText(this, "Za skeniranje je potrebna dozvola za kameru", Toast.LENGTH_LONG).show();
    }

    /**
     * The scanner covers the whole screen until a code is read, back is pressed or the screen is
     * left.
     */
    private void showScanner() {
        // A new scanner view is built for each scan and laid over the whole content.
        scannerView = new ZXingScannerView(this);
        scannerView.setResultHandler(this);
        // Taps on the scanner must not reach the list below it.
        scannerView.setClickable(true);
        addContentView(scannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scannerView.startCamera();
    }

    private void hideScanner() {
        // The camera is stopped before the view is removed, and the field is cleared so that
        // handleResult, onPause and back see the scanner as closed.
        scannerView.stopCamera();
        ((ViewGroup) scannerView.getParent()).removeView(scannerView);
        scannerView = null;
    }

    @Override
    public void handleResult(Result result) {
        // A result that arrives after the scanner was closed is dropped.
        if (scannerView == null)
            return;
        hideScanner();
        // The scanned text goes to the coupon screen as its code.
        showFragment(FragmentCoupons.newInstance(MyApplication.getInstance().kuponiList, result.getText()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released whenever the screen is left.
        if (scannerView != null)
            hideScanner();
    }

    @Override
    public void onBackPressed() {
        // Back closes the scanner first, then the drawer, and only then leaves.
        if (scannerView != null)
            hideScanner();
        else if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }
}
