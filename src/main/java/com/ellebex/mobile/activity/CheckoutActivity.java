/*
 * Runs the checkout for one offer. It works out a unit price from the offer or from one of its
 * options, and keeps totalPrice and the cashback line in step with the typed quantity. When the
 * button is pressed, it takes one of four payment ways. Card and deposit purchases go to Card and
 * Deposit, which report back through the onCardBuy and onDepositBuy callbacks here. Check and
 * e-banking only show a dialog with payment data built from totalPrice. A BannerThread started in
 * onCreate hands banners to onBannerLoaded; it is started in onResume, stopped in onPause and
 * interrupted in onDestroy.
 */
package com.ellebex.mobile.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Banner;
import com.ellebex.mobile.model.Multi;
import com.ellebex.mobile.model.Ponuda;
import com.ellebex.mobile.model.User;
import com.ellebex.mobile.rest.Card;
import com.ellebex.mobile.rest.CardListener;
import com.ellebex.mobile.rest.Deposit;
import com.ellebex.mobile.rest.DepositListener;
import com.ellebex.mobile.utils.BannerListener;
import com.ellebex.mobile.utils.BannerThread;
import com.ellebex.mobile.utils.Constants;

/**
 * This activity is the listener for its own Deposit and Card requests and for the banner thread,
 * so all three report into this instance.
 */
public class CheckoutActivity extends AppCompatActivity implements DepositListener, CardListener, BannerListener {

    /**
     * Extra keys read in onCreate. A caller must put the offer under ARG_PONUDA. An absent gift
     * flag reads as false. An absent ARG_MULTI_OPT reads as 0, which selects the first option
     * still in stock rather than the offer itself.
     */
    public static final String ARG_IS_GIFT = "da li poklanja";
    public static final String ARG_PONUDA = "ponuda";
    public static final String ARG_MULTI_OPT = "id multi opcije";

    private TextView title;
    private TextView subtitle;
    private TextView price;
    private TextView total;
    private TextView cashback;
    private EditText quantityField;
    private EditText senderField;
    private EditText accepterField;
    private EditText messageField;
    private LinearLayout payoption;
    private RadioButton bydeposit;
    private RadioButton bycard;
    private RadioButton bycheck;
    private RadioButton byebank;
    private Button checkoutButton;
    private ProgressBar progressBar;
    private TextView successful;

    /**
     * The offer from the extras; every title, price and uid shown or sent comes from it.
     */
    Ponuda ponuda;
    boolean isGift;
    /**
     * Requested option index, counting only options still in stock; 9999 means the offer itself is
     * bought. The loop in onCreate counts it down, so afterwards it only serves to tell 9999 apart
     * from any other value.
     */
    int multiChoice;
    /**
     * Index into ponuda.getMulti() of the chosen option; it is read only when multiChoice is not
     * 9999.
     */
    int multi;

    /**
     * Both are built with this activity as listener, so their results arrive in the deposit and
     * card callbacks below.
     */
    private Deposit deposit;
    private Card card;

    private FirebaseAnalytics mFirebaseAnalytics;
    private BannerThread bannerThread;

    /**
     * Count times unit price. An empty quantity counts as one, as the card and deposit purchases
     * send it, and the bank dialogs and the deposit deduction read it as is.
     */
    double totalPrice = 0;
    /**
     * Unit price: the chosen option's discount price, or the offer's own when multiChoice is 9999.
     */
    double ponudaPrice;

    private ImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run after setContentView, because it looks views up in that layout, and before any
        // view field is used below.
        findViewsById();
        SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE);
        // Banner data is a JSON string in the app's private preferences; if none is stored, the
        // thread gets an empty string.
        String bannersJson = prefs.getString(Constants.PREFERENCES_BANNERS, "");
        bannerThread = new BannerThread(bannersJson, this);
        bannerThread.start();

        // The intent must carry extras with an offer under ARG_PONUDA, because both are
        // dereferenced without a null check.
        Bundle bundle = getIntent().getExtras();
        ponuda = bundle.getParcelable(CheckoutActivity.ARG_PONUDA);
        isGift = bundle.getBoolean(CheckoutActivity.ARG_IS_GIFT);
        multiChoice = bundle.getInt(CheckoutActivity.ARG_MULTI_OPT);
        // Picks the multiChoice-th option that still has stock, counting from zero and skipping
        // options where max minus prodano is not positive. Example: stock left [0, 5, 0, 2] with
        // multiChoice 1 skips index 0, counts index 1 and drops to 0, skips index 2, then stops at
        // index 3, so multi is 3. If too few options are in stock, multi keeps its default of 0.
        if (multiChoice != 9999) {
            for (int i = 0; i < ponuda.getMulti().size(); i++) {
                if (ponuda.getMulti().get(i).getMax() - ponuda.getMulti().get(i).getProdano() > 0) {
                    if (multiChoice == 0) {
                        multi = i; //n-ta opcija koja jos nije rasprodana
                        break;
                    }
                    multiChoice--;
                }
            }
        }

        deposit = new Deposit(this);
        card = new Card(this);

        title.setText(ponuda.getNaslov());
        // For any value other than 9999, the subtitle names the option and the price is the
        // option's, so everything derived below uses that option.
        if (multiChoice != 9999){
            subtitle.setText("OPCIJA: " + ponuda.getMulti().get(multi).getNaslov());
            ponudaPrice = ponuda.getMulti().get(multi).getPopustCijena();
        }else {
            subtitle.setText(ponuda.getPodnaslov());
            ponudaPrice = ponuda.getPopustCijena();
        }
        price.setText(String.format("%.2f KM", ponudaPrice));
        // totalPrice starts at one unit. The total view is written only by the quantity watcher
        // below.
        totalPrice = ponudaPrice;

        if (ponuda.getCashback() > 0){
            cashback.setVisibility(View.VISIBLE);
            // Cashback is a percentage of the price: 20.00 KM at 10 gives 20.00 / 100 * 10 = 2.00
            // KM. Here it is for one unit; the quantity watcher recomputes it from totalPrice.
            double cashback_price = ponudaPrice / 100 * ponuda.getCashback();
            cashback.setText(String.format("Za ovu ponudu aktivan je cashback u iznosu od %d%%! Nakon izvršene kupovine, na vaš depozitni račun će biti uplaćeno %.2f KM.!", ponuda.getCashback(), cashback_price));
        } else {
            cashback.setVisibility(View.GONE);
        }

        // A gift can only be paid by card or deposit, because check and e-banking are hidden.
        // Without a gift, sender, recipient and message are hidden and sent as empty strings.
        if (isGift) {
            bycheck.setVisibility(View.GONE);
            byebank.setVisibility(View.GONE);
        } else {
            senderField.setVisibility(View.GONE);
            accepterField.setVisibility(View.GONE);
            messageField.setVisibility(View.GONE);
        }

        // Each edit recomputes totalPrice, the total view and the cashback line, so later readers
        // see the price for the current quantity.
        quantityField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { // update totalPrice
                // An empty field, including the setText("") in onDepositBuy, counts as one.
                String count = s.toString().length() == 0 ? "1" : s.toString();
                // Any text that is not one to nine digits loses its last character. That edit
                // re-enters this callback, so the check repeats on the shorter text.
                if (!count.matches("\\d{1,9}")) {
                    // A tenth digit is taken back, which keeps the count within an int.
                    s.delete(s.length() - 1, s.length());
                } else {
                    // Example: quantity 3 at 12.50 KM gives 37.50 KM. A quantity of 0 passes the
                    // check and gives 0.00 KM.
                    totalPrice = Integer.parseInt(count) * ponudaPrice;
                    total.setText(String.format("%.2f KM", totalPrice));

                    if (ponuda.getCashback() > 0){
                        cashback.setVisibility(View.VISIBLE);
                        double cashback_price = totalPrice / 100 * ponuda.getCashback();
                        cashback.setText(String.format("Za ovu ponudu aktivan je cashback u iznosu od %d%%! Nakon izvršene kupovine, na vaš depozitni račun će biti uplaćeno %.2f KM.!", ponuda.getCashback(), cashback_price));
                    } else {
                        cashback.setVisibility(View.GONE);
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // One builder serves both bank dialogs. Each click sets message, title and button again
        // before create, so each dialog shows only its own branch's text.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most one branch runs per click, chosen by the checked radio button; with none
                // checked, the user is asked to pick one.
                if (bycard.isChecked()) {
                    // The network check comes first, so without a connection nothing is validated
                    // or sent.
                    if (MyApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
                        String sender = "";
                        String accepter = "";
                        String message = "";

                        if (isGift) {
                            sender = senderField.getEditableText().toString();
                            accepter = accepterField.getEditableText().toString();
                            message = messageField.getEditableText().toString();
                        }
                        // Identifier sent and shown for the purchase: the offer uid, a dash and
                        // the option uid when an option was chosen, otherwise just the offer uid.
                        // Offer 7 with option 2 gives "7-2"; offer 7 alone gives "7".
                        String whichMultiOption;
                        if (multiChoice != 9999){
                            whichMultiOption = ponuda.getUid() + "-" + ponuda.getMulti().get(multi).getUid();
                        }else {
                            whichMultiOption = Integer.toString(ponuda.getUid());
                        }

                        // For gifts, an empty sender, recipient or message blocks the purchase. So
                        // does a recipient for which isValidEmail returns true, which happens for
                        // an empty or malformed address.
                        if (isGift && (senderField.getEditableText().toString().isEmpty() || senderField.getEditableText().toString().equals("") || accepterField.getEditableText().toString().isEmpty() ||
                                accepterField.getEditableText().toString().equals("") || messageField.getEditableText().toString().isEmpty() || messageField.getEditableText().toString().equals("") ||
                                isValidEmail(accepterField.getEditableText().toString()))){
                            Toast.makeText(CheckoutActivity.this, "Unesite sva polja za poklon i validan email osobe kojoj želite poslati poklon!", Toast.LENGTH_LONG).show();
                        } else {
                            // The token comes from the stored user, and the result arrives in
                            // onCardBuy or onCardBuyError. This branch shows no progress bar and
                            // leaves the button visible.
                            card.buy(MyApplication.getInstance().getPrefManager().getUser().getToken(), whichMultiOption, quantityToSend(), sender, accepter, message);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Nema internet konekcije", Toast.LENGTH_LONG).show();
                    }

                } else if (bycheck.isChecked()) {
                    // Check and e-banking send nothing to the server; they only show the data the
                    // user must enter for a bank payment.
                    String whichMultiOption;
                    if (multiChoice != 9999){
                        whichMultiOption = ponuda.getUid() + "-" + ponuda.getMulti().get(multi).getUid();
                    }else {
                        whichMultiOption = Integer.toString(ponuda.getUid());
                    }
                    // With whichMultiOption "12-3" and user uid 45, this shows "Ponuda P-00012-3X
                    // Korisnik K-045X" and reference "00045X". The amount is the current
                    // totalPrice.
                    builder.setMessage("Na uplatnicu pored Vaših ličnih podataka obavezno unesite i sljedeće podatke:\n"
                            + "\nSvrha uplate:\n Ponuda P-000" + whichMultiOption + "X Korisnik K-0" + MyApplication.getInstance().getPrefManager().getUser().getUid()
                            + "X\nPrimalac/Primatelj:\n LUDI POPUST s.p., Banja Luka"
                            + "\nRačun primaoca:\n " + getResources().getString(R.string.lp_bank_account) + "\nPoziv na broj:\n 000" + MyApplication.getInstance().getPrefManager().getUser().getUid() + "X"
                            + "\nIznos uplate:\n" + String.format("%.2f KM", totalPrice)
                            + "\n\nNakon što knjigovodstvo proknjiži Vašu uplatu ona će biti vidljiva u Vašem korisničkom panelu.")
                            .setTitle(R.string.dialog_checkout_title);
                    // The OK handler is empty, so pressing it just closes the dialog.
                    builder.setPositiveButton(R.string.dialog_deposit_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (byebank.isChecked()) {
                    String whichMultiOption;
                    if (multiChoice != 9999){
                        whichMultiOption = ponuda.getUid() + "-" + ponuda.getMulti().get(multi).getUid();
                    }else {
                        whichMultiOption = Integer.toString(ponuda.getUid());
                    }
                    // The reference, recipient, account and amount are the same as in the payment
                    // slip dialog, under an e-banking introduction.
                    builder.setMessage("Da platite elektronskim bankarstvom, popunite platni nalog nakon što se prijavite kod vaše banke."
                            + "\nKreiranje platnog naloga se razlikuje od banke do banke, ali podaci na koje trebate obratiti pažnju su sljedeći:"
                            + "\n\nSvrha uplate:\n Ponuda P-000" + whichMultiOption + "X Korisnik K-0" + MyApplication.getInstance().getPrefManager().getUser().getUid()
                            + "X\nPrimalac/Primatelj:\n LUDI POPUST s.p., Banja Luka"
                            + "\nRačun primaoca:\n" + getResources().getString(R.string.lp_bank_account) + "\nPoziv na broj:\n 000" + MyApplication.getInstance().getPrefManager().getUser().getUid() + "X"
                            + "\nIznos uplate:\n" + String.format("%.2f KM", totalPrice)
                            + "\n\nNakon što knjigovodstvo proknjiži Vašu uplatu ona će biti vidljiva u Vašem korisničkom panelu.")
                            .setTitle(R.string.dialog_checkout_title);
                    builder.setPositiveButton(R.string.dialog_deposit_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (bydeposit.isChecked()) {
                    // Like the card branch, this checks the network, reads gift fields only for
                    // gifts and builds the same identifier.
                    if (MyApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
                        String sender = "";
                        String accepter = "";
                        String message = "";

                        if (isGift) {
                            sender = senderField.getEditableText().toString();
                            accepter = accepterField.getEditableText().toString();
                            message = messageField.getEditableText().toString();
                        }

                        String whichMultiOption;
                        if (multiChoice != 9999){
                            whichMultiOption = ponuda.getUid() + "-" + ponuda.getMulti().get(multi).getUid();
                        }else {
                            whichMultiOption = Integer.toString(ponuda.getUid());
                        }


                        if (isGift && (senderField.getEditableText().toString().isEmpty() || senderField.getEditableText().toString().equals("") || accepterField.getEditableText().toString().isEmpty() ||
                                accepterField.getEditableText().toString().equals("") || messageField.getEditableText().toString().isEmpty() || messageField.getEditableText().toString().equals("") ||
                                isValidEmail(accepterField.getEditableText().toString()))){
                            Toast.makeText(CheckoutActivity.this, "Unesite sva polja za poklon i validan email osobe kojoj želite poslati poklon!", Toast.LENGTH_LONG).show();
                        } else {
                            // The button stays hidden while the request runs. onDepositBuyError
                            // shows it again, while onDepositBuy leaves it hidden, so no second
                            // deposit purchase starts from this screen.
                            progressBar.setVisibility(View.VISIBLE);
                            checkoutButton.setVisibility(View.GONE);
                            deposit.buy(MyApplication.getInstance().getPrefManager().getUser().getToken(), whichMultiOption, quantityToSend(), sender, accepter, message);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Nema internet konekcije", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // With no payment option checked, the user only sees a toast and nothing is
                    // sent.
                    Toast.makeText(getApplicationContext(), "Izaberite opciju plaćanja", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // Banners are started here and in onResume, and stopped in onPause and onDestroy.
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
        // Stops the banners while the screen is not in the foreground; onResume starts them again.
        bannerThread.stopBanners();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bannerThread.stopBanners();
        // An interrupt ends the thread.
        bannerThread.interrupt();
        // Pending purchase requests are cancelled, since both were created with this activity as
        // their listener.
        deposit.cancelRequest();
        card.cancelRequest();
        super.onDestroy();
    }

    // Button actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDepositBuy(String message) { // success
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

        User user = MyApplication.getInstance().getPrefManager().getUser();
        // This updates only the locally stored user: the charged total is subtracted from the
        // cached balance and saved. It must run before the quantity field is cleared below,
        // because that clear sets totalPrice back to one unit's price.
        user.setDepozit(user.getDepozit() - totalPrice);
        MyApplication.getInstance().getPrefManager().storeUser(user); //osvjezi ulogovanog korisnika
        // The payment options give way to the success message. The checkout button stays hidden
        // from the click that started the request.
        payoption.setVisibility(View.GONE);
        successful.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
        // The text is cleared before the field is hidden.
        quantityField.setText("");
        quantityField.setVisibility(View.GONE);
    }

    @Override
    public void onDepositBuyError(String msg) { // failure
        // Shows the message from Deposit and brings back the button that was hidden before
        // deposit.buy, so the user can try again.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.GONE);
        checkoutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardBuy(String response) { // success
        // The raw server response goes to WebCheckoutActivity under its ARG_RESPONSE key, and this
        // screen stays open beneath it.
        Bundle bundle = new Bundle();
        bundle.putString(WebCheckoutActivity.ARG_RESPONSE, response);

        Log.d("RESPONSE CARD", response);

        Intent intent = new Intent(this, WebCheckoutActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCardBuyError(String msg) { // failure
        // The msg argument is not shown; the user always sees the same fixed text.
        Toast.makeText(this, "Greska pri kupovini sa karticom!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBannerLoaded(final Banner banner) {
        // Loading into the view and setting its listener run on the main thread. Each banner
        // replaces the image and click handler of the one before.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while loading the image or setting the listener is caught and
                // logged, so the rest of the screen keeps working.
                try {
                    Glide.with(CheckoutActivity.this).load(banner.getImage()).into(bannerImage);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each click logs one SELECT_CONTENT event whose content type, item id
                            // and item name are all BANNER_CLICK.
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, Constants.BANNER_CLICK);
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, Constants.BANNER_CLICK);
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, Constants.BANNER_CLICK);
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                            // The link opens in whatever app handles ACTION_VIEW for it; if none
                            // is installed, the exception becomes a toast.
                            Uri webpage = Uri.parse(banner.getLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), "Link nije moguće otvoriti!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch (Exception e) { Log.e("Exception: ", e.fillInStackTrace().toString()); }
            }
        });
    }

    /**
     * The typed quantity, or "1" when the field is empty, as both purchases send it.
     */
    private String quantityToSend() {
        return TextUtils.isEmpty(quantityField.getText()) ? "1" : quantityField.getText().toString();
    }

    public static boolean isValidEmail(CharSequence target) { //vraca true za nevalidne emaile
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            return !Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Binds every view field this activity uses, including the banner image and the cashback line,
     * from activity_checkout.
     */
    private void findViewsById() {
        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.subtitle);
        price = findViewById(R.id.price);
        total = findViewById(R.id.total);
        successful = findViewById(R.id.successful);

        quantityField = findViewById(R.id.quantity);
        senderField = findViewById(R.id.sender);
        accepterField = findViewById(R.id.accepter);
        messageField = findViewById(R.id.message);

        payoption = findViewById(R.id.payment_option);
        bycard = findViewById(R.id.radio_bycard);
        bycheck = findViewById(R.id.radio_bycheck);
        byebank = findViewById(R.id.radio_byebank);
        bydeposit = findViewById(R.id.radio_bydeposit);
        checkoutButton = findViewById(R.id.checkout);
        progressBar = findViewById(R.id.progressbar);
        bannerImage = findViewById(R.id.iv_activity_checkout_banner);
        cashback = findViewById(R.id.cashback);
    }
}
