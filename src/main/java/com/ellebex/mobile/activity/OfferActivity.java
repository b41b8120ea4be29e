/*
 * Shows one offer passed in the launching intent, plus its partner, a rotating banner and buttons
 * that lead to checkout, sign-in, the map, galleries, a video and a share sheet. onCreate does
 * nearly all the work: it binds the views, starts a BannerThread, reads the Parcelable offer and
 * fills every widget from it, attaching click listeners that capture the offer field. The banner
 * thread reports back through onBannerLoaded, and the lifecycle callbacks pause, resume and
 * finally interrupt it. Collapsing the app bar swaps between a translucent status bar with no
 * title and an opaque bar titled with a fixed string.
 */
package com.ellebex.mobile.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Banner;
import com.ellebex.mobile.model.Ponuda;
import com.ellebex.mobile.utils.BannerListener;
import com.ellebex.mobile.utils.BannerThread;
import com.ellebex.mobile.rest.Endpoint;
import com.ellebex.mobile.utils.Constants;

/**
 * Acts as its own listener for both app-bar scroll offsets and banner loads; onCreate registers it
 * for each.
 */
public class OfferActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, BannerListener {

    /**
     * Created and started once in onCreate; onResume and onRestart switch banners on, onPause
     * switches them off, and onDestroy stops and interrupts it.
     */
    private BannerThread bannerThread;

    /**
     * Intent extra key for the Parcelable offer; onCreate reads it unconditionally and
     * dereferences the result at once, so every caller must supply it.
     */
    public static final String ARG_PONUDA = "ponuda";

    private Toolbar toolbar;
    private TextView title;
    private TextView subtitle;
    private TextView cashback;
    private TextView price;
    private TextView realPrice;
    private TextView sale;
    private TextView sold;
    private TextView remain;
    private TextView duration;
    private TextView isSuccess;
    private AppCompatButton giftButton;
    private AppCompatButton buyButton;

    private LinearLayout badgeHumAction;
    private LinearLayout badgeRealPrice;
    private LinearLayout badgeSale;
    private LinearLayout badgeRemain;

    private WebView conditions;
    private WebView desc;
    private AppCompatButton videoButton;

    private CardView greenBox;
    private CardView redBox;
    private WebView redText;
    private WebView greenText;
    private WebView highlighted;

    private ImageView titleImage;
    private ImageView partnerLogo;
    private ImageView bannerImage;

    private TextView partnerTitle;
    private WebView partnerDesc;
    private TextView partnerAddress;
    private TextView partnerCity;
    private TextView partnerContactPhone;
    private TextView partnerWeb;
    private TextView partnerMail;
    private FloatingActionButton ponudaImagesButton;
    private ImageButton partnerImagesButton;

    /**
     * Assigned once in onCreate and then read by every click listener and by the share menu, so it
     * outlives the method that sets it.
     */
    private Ponuda ponuda;

    /**
     * Used only to log banner clicks in onBannerLoaded.
     */
    private FirebaseAnalytics mFirebaseAnalytics;


    /* On Activity Start */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);

        // The preferences file holds the stored banner string that seeds the banner thread below.
        SharedPreferences sharedPref = getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Firebase - tracking
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        /* Layout */
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // onOffsetChanged writes to toolbar, which findViewsById assigns on the next line, so that
        // call must stay before any scroll can happen.
        appBarLayout.addOnOffsetChangedListener(this);
        findViewsById();

        // A missing banner preference falls back to an empty string; this activity is passed as
        // the BannerListener that receives each loaded banner.
        bannerThread = new BannerThread(sharedPref.getString(Constants.PREFERENCES_BANNERS, ""), this);
        bannerThread.start();


        /* Logic */

        // Dobij ponudu
        ponuda = getIntent().getExtras().getParcelable(ARG_PONUDA);

        // Title, subtitle & price info
        title.setText(ponuda.getNaslov());
        subtitle.setText(ponuda.getPodnaslov());

        // Cijena
        // %.2f follows the device's default locale, so the decimal separator may be a comma or a
        // point.
        price.setText(String.format("%.2f KM", ponuda.getPopustCijena()));

        // cb
        if (!(ponuda.getCashback()>0)) {
            // Reached when cashback is zero or negative, so the label is hidden; a value of 15
            // instead shows "Cashback 15%!".
            cashback.setVisibility(View.GONE);
        } else {
            cashback.setVisibility(View.VISIBLE);
            cashback.setText(String.format("Cashback %d%%!", ponuda.getCashback()));
        }

        // cijena + popust
        if (ponuda.getKat().equals("12")){
            // 12 - humanitarne
            badgeHumAction.setVisibility(View.VISIBLE);
            // Category "12" shows only the humanitarian badge and hides the real-price, sale and
            // remaining badges, so none of the price comparison or stock count is visible for it.
            badgeRealPrice.setVisibility(View.GONE);
            badgeSale.setVisibility(View.GONE);
            badgeRemain.setVisibility(View.GONE);
        } else {
            // Non-humanitarian offers show the original price beside the discounted one, both
            // formatted with two decimals in the device locale.
            realPrice.setText(String.format("%.2f KM", ponuda.getCijena()));
            // Discounts under 40 get a fixed label instead of a percentage; for example 35 shows
            // "SUPER CIJENA" while 45 shows "-45%".
            if (ponuda.getPopust() < 40) {
                sale.setText("SUPER CIJENA");
            } else {
                sale.setText("-"+ponuda.getPopust()+"%");
            }
            badgeHumAction.setVisibility(View.GONE);
            badgeRealPrice.setVisibility(View.VISIBLE);
        }



        // Koliko prodanih i koliko još preostalih od kraja ponude
        sold.setText(Integer.toString(ponuda.getProdano()));
        // The offer counts as successful once sales reach the minimum coupon count; with minimum
        // 10 and 12 sold the success text is set and the remaining count is computed.
        if(ponuda.getProdano() >= ponuda.getMinKupona()) {
            isSuccess.setText("USPJEŠNA");
            // Remaining stock is the maximum coupons minus those sold; with maximum 100 and 100
            // sold the result is 0 and the sold-out label replaces the number.
            int preostalo = ponuda.getMaxKupona() - ponuda.getProdano();
            if (preostalo == 0) {
                remain.setText("RASPRODANO");
            } else {
                remain.setText(Integer.toString(preostalo));
            }
        } else {
            // Below the minimum the text shows how many more are needed, e.g. minimum 10 and 4
            // sold gives 6, and the remaining badge is hidden.
            isSuccess.setText("POTREBNO JOŠ " + (ponuda.getMinKupona() - ponuda.getProdano()));
            badgeRemain.setVisibility(View.GONE);
        }

        // Vremenski interval do isteka ponude
        long timeRemaining = ponuda.getEndDate() - System.currentTimeMillis()/1000;
        // The end date is compared against the current time in whole seconds, so getEndDate is
        // treated as seconds since the epoch.
        String output = "";
        // Picks the largest whole unit: 90000 seconds gives 1 day, 7200 gives 0 days then 2 hours,
        // 59 falls through to 59 seconds.
        long days = (timeRemaining)/86400;
        if (days >= 1) {
            output = "Još " + days + " dana";
        } else {
            long hours = (timeRemaining)/3600;
            if (hours >= 1) {
                output = "Još " + hours + " sati";
            } else {
                long minutes = (timeRemaining)/60;
                if (minutes >= 1) {
                    output = "Još " + minutes + " minuta";
                } else {
                    if (timeRemaining>=1) {
                        output = "Još " + timeRemaining + " sekundi";
                    } else {
                        // Zero or negative time lands here; e.g. -1000 gives 0 days and 0 hours by
                        // truncating division, then -16 minutes, which is not at least 1, so the
                        // offer shows as ended.
                        output = "Završeno";
                    }
                }
            }
        }

        duration.setText(output);

        // Video
        if (!(ponuda.getVideo() == null || ponuda.getVideo().isEmpty() || ponuda.getVideo().equals(""))) {
            // The button appears only for a non-null, non-empty video string, which is opened as a
            // URI with ACTION_VIEW.
            videoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent goToUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(ponuda.getVideo()));
                    startActivity(goToUrl);
                }
            });
        } else {
            videoButton.setVisibility(View.GONE);
        }

        // Poklanjam
        giftButton.setOnClickListener(new View.OnClickListener() {
            // Checkout is reachable only for a logged-in user; a logged-in partner gets a toast,
            // and anyone else is sent to sign-in.
            public void onClick(View view) {
                // provjera da li je prijavljen korisnik
                if (MyApplication.getInstance().getPrefManager().getUser() != null) {
                    // The intent and bundle are final because the dialog listener below fills and
                    // sends them later.
                    final Intent intent = new Intent(OfferActivity.this, CheckoutActivity.class);
                    // podaci za checkout
                    final Bundle checkoutExtras = new Bundle();
                    checkoutExtras.putParcelable(CheckoutActivity.ARG_PONUDA, ponuda);
                    checkoutExtras.putBoolean(CheckoutActivity.ARG_IS_GIFT, true);
                    checkoutExtras.putInt(CheckoutActivity.ARG_MULTI_OPT, 9999); // 9999 dok se ne odabere multi opcija

                    // Offers with options skip the whole-offer sold-out check and instead list
                    // each option, leaving the choice to a dialog.
                    if (ponuda.getMulti() != null) {

                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(OfferActivity.this, R.layout.item_dialog);
                        for (int i = 0; i < ponuda.getMulti().size(); i++) {
                            // prikaz samo onih ponuda koje nisu rasprodane
                            int ostalo = ponuda.getMulti().get(i).getMax()-ponuda.getMulti().get(i).getProdano();
                            // An option whose maximum equals its sold count is left out, so the
                            // dialog shows only options with stock, each with title, price and
                            // remaining count.
                            if(ostalo != 0){
                                arrayAdapter
                                        .add(ponuda.getMulti().get(i).getNaslov() +
                                                " - " + String.format("%.2f KM", ponuda.getMulti().get(i).getPopustCijena())
                                                + " (Preostalo: " + ostalo + ")"
                                        );
                            }
                        }

                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(OfferActivity.this);
                        builderSingle.setTitle(R.string.dialog_multi_title);
                        // Checkout starts only when an option is tapped; the tapped position
                        // overwrites the placeholder option value, and dismissing the dialog
                        // starts nothing.
                        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkoutExtras.putInt(CheckoutActivity.ARG_MULTI_OPT, which);
                                intent.putExtras(checkoutExtras);
                                startActivity(intent);
                            }
                        });
                        AlertDialog dialog = builderSingle.create();
                        dialog.show();

                    } else {
                        // Without options, zero remaining coupons blocks checkout with a sold-out
                        // toast.
                        if (ponuda.getMaxKupona() - ponuda.getProdano() == 0) {
                            // ponuda je rasprodana
                            Toast.makeText(getApplicationContext(),"Ponuda je rasprodana!", Toast.LENGTH_LONG).show();
                        }
                        else {
                            // serijalizuj extra u intent za CheckoutActivity
                            intent.putExtras(checkoutExtras);
                            // pokreni checkout stranicu
                            startActivity(intent);
                        }
                    }

                } else {
                    // A partner session cannot buy, so it is told to log in as a user rather than
                    // being sent to sign-in.
                    if (MyApplication.getInstance().getPrefManager().getPartner() != null) {
                        // ako je logovan partner napravi toast i reci mu da se prijavi kao user
                        Toast.makeText(getApplicationContext(),"Prijavljeni ste kao partner, morate se prijaviti kao korisnik!", Toast.LENGTH_LONG).show();
                    } else {
                        // otvori signin aktivnost
                        startActivity(new Intent(OfferActivity.this, SignInActivity.class));
                    }
                }
            }
        });

        // Kupujem
        buyButton.setOnClickListener(new View.OnClickListener() {
            // Same flow as the gift button, except ARG_IS_GIFT is false.
            public void onClick(View view) {
                // provjera da li je prijavljen korisnik
                if (MyApplication.getInstance().getPrefManager().getUser() != null) {
                    final Intent intent = new Intent(OfferActivity.this, CheckoutActivity.class);
                    // podaci za checkout
                    final Bundle checkoutExtras = new Bundle();
                    checkoutExtras.putParcelable(CheckoutActivity.ARG_PONUDA, ponuda);
                    checkoutExtras.putBoolean(CheckoutActivity.ARG_IS_GIFT, false);
                    checkoutExtras.putInt(CheckoutActivity.ARG_MULTI_OPT, 9999); // 9999 dok se ne odabere multi opcija

                    if (ponuda.getMulti() != null) {

                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(OfferActivity.this, R.layout.item_dialog);
                        for (int i = 0; i < ponuda.getMulti().size(); i++) {
                            // prikaz samo onih ponuda koje nisu rasprodane
                            int ostalo = ponuda.getMulti().get(i).getMax()-ponuda.getMulti().get(i).getProdano();
                            if(ostalo != 0){
                                arrayAdapter
                                        .add(ponuda.getMulti().get(i).getNaslov() +
                                                " - " + String.format("%.2f KM", ponuda.getMulti().get(i).getPopustCijena())
                                                + " (Preostalo: " + ostalo + ")"
                                        );
                            }
                        }

                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(OfferActivity.this);
                        builderSingle.setTitle(R.string.dialog_multi_title);
                        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkoutExtras.putInt(CheckoutActivity.ARG_MULTI_OPT, which);
                                intent.putExtras(checkoutExtras);
                                startActivity(intent);
                            }
                        });
                        AlertDialog dialog = builderSingle.create();
                        dialog.show();

                    } else {
                        if (ponuda.getMaxKupona() - ponuda.getProdano() == 0) {
                            // ponuda je rasprodana
                            Toast.makeText(getApplicationContext(),"Ponuda je rasprodana!", Toast.LENGTH_LONG).show();
                        }
                        else {
                            // serijalizuj extra u intent za CheckoutActivity
                            intent.putExtras(checkoutExtras);
                            // pokreni checkout stranicu
                            startActivity(intent);
                        }
                    }


                } else {
                    // Same account handling as the gift button: partners get a toast, everyone
                    // else without a user session goes to sign-in.
                    if (MyApplication.getInstance().getPrefManager().getPartner() != null) {
                        // ako je logovan partner napravi toast i reci mu da se prijavi kao user
                        Toast.makeText(getApplicationContext(),"Prijavljeni ste kao partner, morate se prijaviti kao korisnik!", Toast.LENGTH_LONG).show();
                    } else {
                        // otvori signin aktivnost
                        startActivity(new Intent(OfferActivity.this, SignInActivity.class));
                    }
                }
            }
        });

        // Ponuda box-ovi
        final String OPIS_BOX = String.format
                ("<html><body style='text-align:center;'>%s</body></html>", ponuda.getOpis());

        // Each box is HTML built by inserting the offer text into a body with inline colours and
        // centering; the strings are built even when their box ends up hidden.
        final String ZELENO_BOX = String.format
                ("<html><body style='background: #bbce38; color: #464646; font-size: 16px; text-align:center;'>" +
                        "%s" +
                        "</body></html>", ponuda.getZeleno());
        final String CRVENO_BOX = String.format
                ("<html><body style='background: #c53838; color: #FFF; font-size: 16px; text-align:center;'>" +
                        "%s" +
                        "</body></html>", ponuda.getCrveno());
        final String IZDVOJENO_BOX = String.format
                ("<html><body style='text-align:center;'>%s</body></html>", ponuda.getIzdvojeno());
        final String USLOVI_BOX = String.format
                ("<html><body>%s</body></html>", ponuda.getUslovi());

        final String PARTNER_OPIS = String.format
                ("<html><body style='text-align:center;'>%s</body></html>", ponuda.getpOpis());

        // A null green text hides the whole green card; the red card and the highlighted view
        // follow the same rule below.
        if(ponuda.getZeleno() != null){
            greenText.loadDataWithBaseURL(null, ZELENO_BOX, "text/html", "utf-8", null);
        } else {
            greenBox.setVisibility(View.GONE);
        }

        if(ponuda.getCrveno() != null){
            redText.loadDataWithBaseURL(null, CRVENO_BOX, "text/html", "utf-8", null);
        } else {
            redBox.setVisibility(View.GONE);
        }

        if(ponuda.getIzdvojeno() != null){
            highlighted.loadDataWithBaseURL(null, IZDVOJENO_BOX, "text/html", "utf-8", null);
        } else {
            highlighted.setVisibility(View.GONE);
        }

        // Description, conditions and partner description are loaded without a null check, using a
        // null base URL and UTF-8 HTML.
        desc.loadDataWithBaseURL(null, OPIS_BOX, "text/html", "utf-8", null);
        conditions.loadDataWithBaseURL(null, USLOVI_BOX, "text/html", "utf-8", null);

        partnerDesc.loadDataWithBaseURL(null, PARTNER_OPIS, "text/html", "utf-8", null);

        // Slike ponude & partnera
        String ponudaImg = Endpoint.SITE_URL + "pnd/t/" + ponuda.getNaslovnaSlika();
        // The partner logo path is built from the site URL, the partner username and the logo file
        // name under a "t" folder.
        String partnerImg = Endpoint.SITE_URL + "res/partner/" + ponuda.getpUsername() +
                "/t/" + ponuda.getpLogo();

        // Glide - ponuda
        RequestOptions requestOptions = new RequestOptions();
        // The title image caches on disk with the ALL strategy, while the partner logo below uses
        // Glide's default caching.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide
                .with(this)
                .load(ponudaImg)
                .apply(requestOptions)
                .into(titleImage);

        // Glide - partner
        Glide
                .with(this)
                .load(partnerImg)
                .into(partnerLogo);

        // Location
        ImageButton locationButton = findViewById(R.id.location_button);
        // Opens LocationActivity with the partner's map value taken from the offer.
        locationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /* Lokacija */
                Bundle bundle = new Bundle();
                // This literal key string is how LocationActivity must look up the value.
                bundle.putString("google maps koordinate lokacije", ponuda.getpGoogleMaps());

                // Call location activity
                final Intent intent = new Intent(OfferActivity.this, LocationActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        // Partner info
        partnerTitle.setText(ponuda.getpNaslov());
        partnerAddress.setText(ponuda.getpAdresa());
        partnerCity.setText(ponuda.getpGradime());
        partnerContactPhone.setText(ponuda.getpTel());
        partnerWeb.setText(ponuda.getpWeb());
        partnerMail.setText(ponuda.getpMail());

        // ponudaImagesButton
        if(ponuda.getSlike().equals("") || !MyApplication.getInstance().isNetworkAvailable(this)) {
            // The gallery button is hidden when the image string is empty or there is no network;
            // connectivity is checked only once, at creation.
            ponudaImagesButton.setVisibility(View.GONE);
        } else {
            ponudaImagesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /* ponudaImagesButton */
                    Bundle bundle = new Bundle();
                    bundle.putString("string slika", ponuda.getSlike());
                    // The gallery receives the offer uid as a string in the same slot that the
                    // partner button uses for a username.
                    bundle.putString("partnerUsername ili ponudaID", Integer.toString(ponuda.getUid()));
                    // 0 marks an offer gallery; the partner button below passes 1 with the same
                    // keys.
                    bundle.putInt("partner ili ponuda", 0);

                    // Call gallery activity
                    final Intent intent = new Intent(OfferActivity.this, GalleryActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        // partnerImagesButton
        if(ponuda.getpFoto() == null || !MyApplication.getInstance().isNetworkAvailable(this)) {
            // Unlike the offer images, the partner photo field is tested for null rather than for
            // an empty string.
            partnerImagesButton.setVisibility(View.GONE);
        } else {
            partnerImagesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /* partnerImagesButton */
                    Bundle bundle = new Bundle();
                    bundle.putString("string slika", ponuda.getpFoto());
                    bundle.putString("partnerUsername ili ponudaID", ponuda.getpUsername());
                    bundle.putInt("partner ili ponuda", 1);

                    // Call gallery activity
                    final Intent intent = new Intent(OfferActivity.this, GalleryActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // After a restart Android also calls onResume, so startBanners runs twice on that path.
        bannerThread.startBanners();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        bannerThread.startBanners();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Banners stop whenever the activity leaves the foreground and restart in onResume.
        bannerThread.stopBanners();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Banners are stopped before the interrupt so the thread ends with rotation already off.
        bannerThread.stopBanners();
        // An interrupt ends the thread.
        bannerThread.interrupt();
        super.onDestroy();
    }

    /* Action menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies the share item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.activity_offer_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share
        if (id == R.id.share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text ends with the offer page URL, e.g. uid 123 gives SITE_URL followed
            // by "ponude/ponuda/123".
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Ima jedna zanimljiva ponuda na Ludom Popustu " + Endpoint.SITE_URL + "ponude/ponuda/"+ponuda.getUid());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Izaberi opciju putem koje želiš podijeliti ponudu"));
        }

        if (item.getItemId() == android.R.id.home) {
            // The home item exists because findViewsById enables the Up button; it finishes the
            // activity with any shared-element transition.
            finishAfterTransition();
        }

        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /* Banner */
    @Override
    public void onBannerLoaded(final Banner banner) {
        // The banner thread may call this off the main thread, so the Glide load and the click
        // listener are posted to the UI thread, where views may be touched.
        OfferActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                // Any failure while loading the banner is only logged, so the previous banner
                // image and listener stay in place.
                try {
                    Glide
                            .with(OfferActivity.this)
                            .load(banner.getImage())
                            .into(bannerImage);

                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Bundle params = new Bundle();
                            // The same banner-click constant fills content type, item id and item
                            // name of the select-content event.
                            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, Constants.BANNER_CLICK);
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, Constants.BANNER_CLICK);
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, Constants.BANNER_CLICK);
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                            Uri uri = Uri.parse(banner.getLink());

                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // A banner link that no installed app can open shows a toast instead
                            // of crashing the activity.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), "Link nije moguće otvoriti!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("Exception: ", e.fillInStackTrace().toString());
                }
            }
        });
    }

    // AppBarLayout offset handler
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The app-bar offset is 0 when fully expanded and grows more negative while collapsing;
        // -300 keeps the translucent, untitled bar, while -600 or below shows the title.
        if (offset > -600) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setTitle("");
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setTitle("Pregled ponude");
        }
    }

    // Find views by id
    private void findViewsById() {
        // The toolbar must be installed as the support action bar before the Up settings below can
        // take effect.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enabling Up adds the home item handled in onOptionsItemSelected.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Every id must exist in activity_offer, since findViewById returns null for a missing id
        // and onCreate then uses these fields directly.
        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.subtitle);
        cashback = findViewById(R.id.cashback);
        price = findViewById(R.id.price);
        realPrice = findViewById(R.id.real_price);
        sale = findViewById(R.id.sale);
        sold = findViewById(R.id.sold);
        remain = findViewById(R.id.remain);
        duration = findViewById(R.id.duration);
        isSuccess = findViewById(R.id.is_success);

        giftButton = findViewById(R.id.gift_button);
        buyButton = findViewById(R.id.buy_button);
        badgeHumAction = findViewById(R.id.badge_hum_action);
        badgeRealPrice = findViewById(R.id.badge_real_price);
        badgeSale = findViewById(R.id.badge_sale);
        badgeRemain = findViewById(R.id.badge_remain);

        conditions = findViewById(R.id.conditions);
        desc = findViewById(R.id.desc);
        videoButton = findViewById(R.id.video_button);

        greenBox = findViewById(R.id.green_box);
        greenText = findViewById(R.id.green_text);
        redBox = findViewById(R.id.red_box);
        redText = findViewById(R.id.red_text);
        highlighted = findViewById(R.id.highlighted);

        titleImage = findViewById(R.id.title_image);
        partnerLogo = findViewById(R.id.partner_logo);
        bannerImage = findViewById(R.id.iv_activity_offer_banner);

        partnerTitle = findViewById(R.id.partner_title);
        partnerDesc = findViewById(R.id.partner_desc);
        partnerAddress = findViewById(R.id.partner_address);
        partnerCity = findViewById(R.id.partner_city);
        partnerContactPhone = findViewById(R.id.partner_contact_phone);
        partnerWeb = findViewById(R.id.partner_web);
        partnerMail = findViewById(R.id.partner_mail);

        ponudaImagesButton = findViewById(R.id.ponuda_images);
        partnerImagesButton = findViewById(R.id.partner_images);
    }

}
