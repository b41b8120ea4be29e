/*
 * Shows one bought coupon passed in the intent: its titles and price, a QR code drawn from the
 * coupon code, the conditions as HTML, and the partner's contact details. All data comes from the
 * Kupon extra read in onCreate. The only other actions are opening LocationActivity with the
 * coupon's maps value and closing the screen with the up arrow.
 */
package com.ellebex.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ellebex.mobile.R;
import com.ellebex.mobile.model.Kupon;

public class CouponActivity extends AppCompatActivity {

    /**
     * Extra key under which a caller must put the Kupon; onCreate reads it without a null check.
     */
    public static final String ARG_KUPON = "kupon";

    public TextView title;
    public TextView subtitle;
    public TextView price;

    public ImageView couponQrCode;
    public TextView couponCode;
    public TextView couponId;

    public WebView conditions;

    public ImageButton locationButton;

    public TextView partnerName;
    public TextView partnerAddress;
    public TextView partnerCity;
    public TextView partnerContactPhone;
    public TextView partnerWeb;
    public TextView partnerMail;

    public Kupon kupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.subtitle);
        price = findViewById(R.id.price);

        couponQrCode = findViewById(R.id.coupon_qr_code);
        couponCode = findViewById(R.id.coupon_code);
        couponId = findViewById(R.id.coupon_id);

        conditions = findViewById(R.id.conditions);

        partnerName = findViewById(R.id.partner_name);
        partnerAddress = findViewById(R.id.partner_address);
        partnerCity = findViewById(R.id.partner_city);
        partnerContactPhone = findViewById(R.id.partner_contact_phone);
        partnerWeb = findViewById(R.id.partner_web);
        partnerMail = findViewById(R.id.partner_mail);

        Bundle bundle = getIntent().getExtras();
        kupon = bundle.getParcelable(CouponActivity.ARG_KUPON);

        title.setText(kupon.getNaslov());
        subtitle.setText(kupon.getPodnaslov());
        // The price is shown with two decimals and the KM suffix.
        price.setText(String.format("%.2f KM", kupon.getCijena()));

        QRCodeWriter writer = new QRCodeWriter();
        try {
            // The coupon code is encoded at a requested 512 by 512 pixels; width and height are
            // then read back from the matrix rather than assumed.
            BitMatrix bitMatrix = writer.encode(kupon.getKodKupona(), BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Each matrix cell becomes one pixel: black where the module is set, white elsewhere.
            // RGB_565 carries no alpha, which only two opaque colours do not need.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            couponQrCode.setImageBitmap(bmp);
        } catch (WriterException e) {
            // If encoding fails, the trace is printed and the QR view keeps the image the layout
            // gives it, while the rest of the screen is still filled in.
            e.printStackTrace();
        }

        couponCode.setText(kupon.getKodKupona());
        couponId.setText(kupon.getIdKupona());

        // The conditions text is wrapped in a body and loaded with a null base URL and UTF-8
        // encoding.
        String html = "<html><body>" + kupon.getUslovi() + "</body></html>";
        conditions.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        locationButton = findViewById(R.id.location_button);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // LocationActivity receives the maps value under this literal key, so it must read
                // the same string.
                bundle.putString("google maps koordinate lokacije", kupon.getGoogleMaps());
                Intent intent = new Intent(CouponActivity.this, LocationActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        partnerName.setText(kupon.getPartnerIme());
        partnerAddress.setText(kupon.getAdresa());
        partnerCity.setText(kupon.getGrad());
        partnerContactPhone.setText(kupon.getTel());
        partnerWeb.setText(kupon.getWeb());
        partnerMail.setText(kupon.getMail());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow finishes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
