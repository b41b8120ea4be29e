/*
 * Binds a list of coupons to RecyclerView rows, showing title, discounted price, purchase date, a
 * payment-type icon and a status label. Tapping a title depends on the mode. In partner mode, a
 * still-valid coupon can be annulled after a confirmation dialog; otherwise the coupon is passed
 * as a Parcelable to CouponActivity. The adapter is the listener of its own PonistavanjeKupona. A
 * successful request marks the coupon at the returned position invalid and redraws the list, while
 * an error only shows its message in a toast.
 */
package com.ellebex.mobile.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ellebex.mobile.R;
import com.ellebex.mobile.activity.CouponActivity;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Kupon;
import com.ellebex.mobile.rest.PonistavanjeKupona;
import com.ellebex.mobile.rest.PonistavanjeKuponaListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class KuponiAdapter extends RecyclerView.Adapter<KuponiAdapter.CouponViewHolder> implements PonistavanjeKuponaListener {

    private Context mContext;
    private ArrayList<Kupon> kuponiList;
    /**
     * Selects the annul-dialog tap behaviour and skips the gift-icon update.
     */
    private boolean isPartner;
    /**
     * Created once in the constructor with this adapter as the listener, so its results arrive in
     * onRequest and onRequestError.
     */
    private PonistavanjeKupona ponistavanjeKupona;

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public ImageView payType, giftIcon;
        public TextView title, price, datetime, isActive;

        public CouponViewHolder(View view) {
            super(view);
            payType = view.findViewById(R.id.pay_type);
            giftIcon = view.findViewById(R.id.gift_icon);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);
            datetime = view.findViewById(R.id.datetime);
            isActive = view.findViewById(R.id.is_active);
        }
    }

    public KuponiAdapter(Context mContext, ArrayList<Kupon> kuponiList, boolean isPartner) {
        this.mContext = mContext;
        this.kuponiList = kuponiList;
        this.isPartner = isPartner;

        ponistavanjeKupona = new PonistavanjeKupona(KuponiAdapter.this);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kupon_item, parent, false);

        return new CouponViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final KuponiAdapter.CouponViewHolder holder, final int pos) {
        final Kupon kupon = kuponiList.get(pos);

        // With a logged-in user the coupon title is shown; otherwise the name plus korisnik, e.g.
        // "X (7)".
        if (MyApplication.getInstance().getPrefManager().getUser() != null) {
            holder.title.setText(kupon.getNaslov());
        } else {
            holder.title.setText(kupon.getIme() + " (" + kupon.getKorisnik() + ")");
        }

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPartner) {
                    if (kupon.getValjanost()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.dialog_coupon_message)
                                .setTitle(R.string.dialog_coupon_title);

                        builder.setPositiveButton(R.string.dialog_coupon_annul, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The partner token and coupon code go with the row position,
                                // which comes back in onRequest so that the same list entry is
                                // marked. The entry is read from the list by pos at the time of
                                // the click.
                                ponistavanjeKupona.request(MyApplication.getInstance().getPrefManager().getPartner().getToken(), kuponiList.get(pos).getKodKupona(), pos);
                            }
                        });

                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // User cancelled the dialog
                            }
                        });

                        // Create the AlertDialog object and show it
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // A coupon that is already invalid gets a toast instead of the dialog.
                        Toast.makeText(mContext, "Kupon je već poništen", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Outside partner mode, the tapped coupon is opened for viewing in its own
                    // screen.
                    Intent intent = new Intent(mContext, CouponActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(CouponActivity.ARG_KUPON, kupon);
                    intent.putExtras(bundle);

                    mContext.startActivity(intent);
                }
            }
        });

        // Two decimals in the default locale: 12.5 becomes "12.50 KM", or "12,50 KM" where the
        // comma is the decimal separator.
        holder.price.setText(String.format("%.2f KM", kupon.getPopustCijena()));

        // getDatum holds Unix seconds as a string. Multiplying by 1000L in long arithmetic avoids
        // int overflow, so "1600000000" becomes 1600000000000 ms. A non-numeric string, or one
        // outside the int range, throws NumberFormatException.
        Date date = new Date(Integer.parseInt(kupon.getDatum()) * 1000L);
        // The pattern gives day.month.year with a trailing dot; the locale is fixed so the output
        // does not depend on the device.
        SimpleDateFormat jdf = new SimpleDateFormat("dd.MM.yyyy.", Locale.ITALY);
        holder.datetime.setText(jdf.format(date));

        // In partner mode the gift icon is left as the layout or the recycled row last set it.
        if (!isPartner) {
            if (kupon.getGift() == 1) {
                holder.giftIcon.setVisibility(View.VISIBLE);
            } else {
                holder.giftIcon.setVisibility(View.GONE);
            }
        }

        // tip 1 shows the ic_card_red icon, 2 the ic_uplatnica icon, and any other value
        // ic_depozitno.
        if (kupon.getTip() == 1) {
            holder.payType.setImageResource(R.drawable.ic_card_red);
        } else if (kupon.getTip() == 2) {
            holder.payType.setImageResource(R.drawable.ic_uplatnica);
        } else {
            holder.payType.setImageResource(R.drawable.ic_depozitno);
        }

        // Both branches set the text explicitly, so a recycled row never keeps the label of
        // another coupon.
        if (kupon.getValjanost() == false) {
            holder.isActive.setText(" - Iskorišćeno");
        } else if (kupon.getValjanost() == true) {
            holder.isActive.setText(" - Neiskorišćeno");
        }
    }

    @Override
    public int getItemCount() {
        return kuponiList.size();
    }

    @Override
    public void onRequest(String message, int position) {
        // notifyDataSetChanged rebinds every row, so this coupon's label changes and its next tap
        // shows the toast instead of the dialog.
        kuponiList.get(position).setValjanost(false);
        notifyDataSetChanged();
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestError(String message) {
        // On failure the list is left unchanged and the coupon stays valid.
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}
