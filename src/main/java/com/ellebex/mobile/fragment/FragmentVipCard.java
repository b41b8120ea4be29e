/*
 * Shows the user's card as a code and a QR image when the stored user has a card, and otherwise
 * either a delivery request form or a notice that no card was bought. onCreateView picks one of
 * these three layouts from getKartica() and isPazario(). Only the request-form branch builds a
 * VipCard with this fragment as its VipCardListener. The chosen delivery option is sent as a
 * string code along with the user's token, and onRequest or onRequestError reports the outcome as
 * a toast.
 */
package com.ellebex.mobile.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.rest.VipCard;
import com.ellebex.mobile.rest.VipCardListener;

public class FragmentVipCard extends Fragment implements VipCardListener {

    private TextView name, email, notBought, cardCode;
    private ImageView cardQrCode;
    private LinearLayout requestVipCard;
    private Button requestCard;
    private RadioButton bypost, lpOffice;
    /**
     * Assigned only when the user has no card and isPazario() is true; the other two branches hide
     * requestVipCard.
     */
    private VipCard vipCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_card, container, false);
        name = view.findViewById(R.id.name);
        email = view.findViewById(R.id.email);
        requestVipCard = view.findViewById(R.id.request_vip_card);
        notBought = view.findViewById(R.id.not_bought);
        cardCode = view.findViewById(R.id.card_code);
        cardQrCode = view.findViewById(R.id.card_qr_code);
        requestCard = view.findViewById(R.id.request_card);
        bypost = view.findViewById(R.id.radio_bypost);
        lpOffice = view.findViewById(R.id.radio_lp_office);

        name.setText(MyApplication.getInstance().getPrefManager().getUser().getIme() + " " + MyApplication.getInstance().getPrefManager().getUser().getPrezime());
        email.setText(MyApplication.getInstance().getPrefManager().getUser().getEmail());

        // A null card value and an empty string are both treated as having no card.
        if (MyApplication.getInstance().getPrefManager().getUser().getKartica() != null &&
                !MyApplication.getInstance().getPrefManager().getUser().getKartica().equals("")) {
            // Card branch: the request form and the not-bought notice are hidden, leaving the code
            // and the QR image.
            requestVipCard.setVisibility(View.GONE);
            notBought.setVisibility(View.GONE);

            cardCode.setText(MyApplication.getInstance().getPrefManager().getUser().getKartica());

            QRCodeWriter writer = new QRCodeWriter();
            try {
                // QR code of the card number
                BitMatrix bitMatrix = writer.encode(MyApplication.getInstance().getPrefManager().getUser()
                        .getKartica(), BarcodeFormat.QR_CODE, 512, 512);
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();

                // render the matrix into a bitmap
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        // Each set module becomes a black pixel and each unset one white; at
                        // 512x512 that is 262144 setPixel calls.
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                cardQrCode.setImageBitmap(bmp);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            // No card but isPazario: the request form stays while the not-bought notice and the
            // card views are hidden.
            if (MyApplication.getInstance().getPrefManager().getUser().isPazario()) {
                notBought.setVisibility(View.GONE);
                cardQrCode.setVisibility(View.GONE);
                cardCode.setVisibility(View.GONE);

                vipCard = new VipCard(this);
            } else {
                // Neither a card nor isPazario: only the not-bought notice remains, next to name
                // and email.
                requestVipCard.setVisibility(View.GONE);
                cardQrCode.setVisibility(View.GONE);
                cardCode.setVisibility(View.GONE);
            }
        }

        requestCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bypost sends option "1" and lpOffice sends "2"; with neither checked nothing is
                // sent and a toast asks for a choice.
                if (bypost.isChecked()) {
                    vipCard.request(MyApplication.getInstance().getPrefManager().getUser().getToken(), "1");
                } else if (lpOffice.isChecked()) {
                    vipCard.request(MyApplication.getInstance().getPrefManager().getUser().getToken(), "2");
                } else {
                    Toast.makeText(getContext(), "Izaberite opciju dostave kartice", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        return view;
    }

    @Override
    public void onRequest(String message) {
        // Both results only show the message; the layout is not changed, so the request form stays
        // visible after a successful request.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onRequestError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG)
                .show();
    }
}
