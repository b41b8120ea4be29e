/*
 * Turns a caller's list of Ponuda into a filtered, fixed list at construction and shows it in a
 * RecyclerView as offer cards, plus an optional banner card in the first position. The constructor
 * picks which offers to keep from kat, grad and searchString. If bannerString is not empty, it
 * inserts a null at index 0, and getItemViewType reads that null as the banner slot. Offer cards
 * show prices, badges and a countdown, and send taps to offer details, checkout or sign-in, or to
 * a browser link in partner mode. The banner card loads through a BannerThread and hands the
 * result to the ListBannerListener. No other method in the class changes the list after the
 * constructor.
 */
package com.ellebex.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellebex.mobile.R;
import com.ellebex.mobile.activity.CheckoutActivity;
import com.ellebex.mobile.activity.OfferActivity;
import com.ellebex.mobile.activity.SignInActivity;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Banner;
import com.ellebex.mobile.model.Ponuda;
import com.ellebex.mobile.utils.BannerListener;
import com.ellebex.mobile.utils.BannerThread;
import com.ellebex.mobile.utils.ListBannerListener;
import com.ellebex.mobile.rest.Endpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PonudeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The filtered offers this adapter shows, with a null at index 0 when a banner is shown; every
     * position, count and view type is read from it.
     */
    private ArrayList<Ponuda> ponudeList;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * When this is a non-empty string, the list gets a banner slot and BannerViewHolder passes it
     * to BannerThread.
     */
    private String bannerString;
    /**
     * Receives each loaded banner together with the ImageView of the banner card; this adapter
     * does not draw the banner itself.
     */
    private ListBannerListener listBannerListener;
    /**
     * The two view types returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_BANNER= 1;
    private static final int TYPE_OFFER = 2;

    /**
     * Sent as the CONTENT_TYPE parameter of the SELECT_CONTENT analytics event when a non-partner
     * opens an offer.
     */
    private static final String ANALYTICS_CONTENT_TYPE_OFFERS = "Najgledanije ponude";

    /**
     * When true, taps on the title or thumbnail open a partner link instead of the offer screen,
     * and the buy and gift buttons are hidden.
     */
    private boolean isPartner;

    /**
     * kat, searchString and grad are used only here, to build the filtered list. For grad, 0 turns
     * the filter off; any other value keeps offers whose getGrad() equals it or is 0.
     */
    public PonudeAdapter(Activity mContext, ArrayList<Ponuda> ponudeList, int kat, String searchString, int grad, boolean isPartner, String bannerString, ListBannerListener listBannerListener) {
        this.mContext = mContext;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        this.bannerString = bannerString;
        this.listBannerListener = listBannerListener;
        // The value of kat picks the filter: 9999 keeps every offer, 999 keeps the 30 newest, 99
        // searches titles, and any other value is read as a category id. The source list itself is
        // never changed, and each branch builds a fresh list.
        if(kat == 9999) {
            // Keeps every offer, applying only the grad filter; for example, with grad 3, offers
            // with grad 3 or 0 stay and offers with grad 5 are dropped.
            this.ponudeList = new ArrayList<>();
            for(int i = 0; i < ponudeList.size(); i++){
                if (grad != 0){
                    if (ponudeList.get(i).getGrad() == grad || ponudeList.get(i).getGrad() == 0) this.ponudeList.add(ponudeList.get(i));
                }
                else this.ponudeList.add(ponudeList.get(i));
            }
        } else if (kat == 999) {
            this.ponudeList = new ArrayList<>();
            // Sorting a copy leaves the caller's list in its original order.
            ArrayList<Ponuda> ponudeListCopy = new ArrayList<Ponuda>(ponudeList);
            Collections.sort(ponudeListCopy, new Comparator<Ponuda>() {
                @Override
                public int compare(Ponuda o1, Ponuda o2) {
                    // Sorts by uid, highest first; uids 5, 9 and 7 come out as 9, 7, 5.
                    return Integer.valueOf(o2.getUid()).compareTo(o1.getUid());
                }
            });
            int counter = 0;
            // The limit of 30 counts only offers that pass the grad filter, so the loop may look
            // at more than 30 entries before it stops.
            while(this.ponudeList.size() < 30 && counter < ponudeListCopy.size()) {
                if (grad != 0){
                    if ((ponudeListCopy.get(counter).getGrad() == grad) || (ponudeListCopy.get(counter).getGrad() == 0)) this.ponudeList.add(ponudeListCopy.get(counter));
                }
                else this.ponudeList.add(ponudeListCopy.get(counter));
                counter++;
            }
        } else if (kat == 99) {
            // This branch matches titles as a case-insensitive substring and does not apply the
            // grad filter; searching "piz" keeps a title like "Pizza Margherita".
            this.ponudeList = new ArrayList<>();
            for(int i = 0; i < ponudeList.size(); i++){
                if(!ponudeList.get(i).getNaslov().toLowerCase().contains(searchString.toLowerCase())) continue;
                this.ponudeList.add(ponudeList.get(i));
            }
        } else {
            // Any other value of kat is treated as a category id, compared against the
            // comma-separated getKat() values.
            this.ponudeList = new ArrayList<>();
            for (int i = 0; i < ponudeList.size(); i++) {
                // A category must match exactly as a whole comma-separated token, so with kat 2
                // the value "12,2" matches but "12" does not. An offer that lists the same id
                // twice is added twice.
                String[] kats = ponudeList.get(i).getKat().split(",");
                for(int j = 0; j < kats.length; j++) {
                    // Tokens are compared as exact strings, so a value stored as "12, 2" gives the
                    // token " 2", which does not match kat 2.
                    if(!kats[j].equals(Integer.toString(kat))) continue;
                    if (grad!=0){
                        if ((ponudeList.get(i).getGrad() == grad) || (ponudeList.get(i).getGrad() == 0))  this.ponudeList.add(ponudeList.get(i));
                    }
                    else this.ponudeList.add(ponudeList.get(i));
                }
            }
        }

        this.isPartner = isPartner;

        // A copy sorted by Ponuda's natural ordering and cut to its first 10 entries when kat is
        // 9999, or 5 otherwise; this.ponudeList is not affected.
        ArrayList<Ponuda> temp = new ArrayList<Ponuda>(this.ponudeList);//lista za najgledanije
        Collections.sort(temp);
        if (kat == 9999) {
            if(temp.size()>10)
                temp.subList(10, temp.size()).clear();
        }
        else {
            if (temp.size() > 5)
                temp.subList(5, temp.size()).clear();
        }

        // The null goes in after all filtering. For example, 3 kept offers plus a banner give 4
        // items, and the offers sit at positions 1 to 3.
        if(!this.bannerString.equals("")) {
            this.ponudeList.add(0,null);
        }

        // The first log is the size of the caller's list; the second is the filtered size, which
        // counts the banner slot.
        Log.d("Ponudelis size", Integer.toString(ponudeList.size()));
        Log.d("FilPonudelis size", Integer.toString(this.ponudeList.size()));

    }




    /**
     * Holds the views of one ponuda_card. bindTo refills every view and listener from the offer at
     * the given position, because the same holder is reused for different offers.
     */
    class OfferViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView title;
        TextView realPrice;
        TextView sold;
        TextView duration;
        final TextView desc;
        TextView price;
        TextView  sale; //popust, humanitarno udruzenje, super cijena
        TextView remain; //ponuda rasprodana
        TextView isSuccess; //uspjesna (od x kupona zadnjih y)
        LinearLayout badgeHumAction; //hum akcija
        LinearLayout badgePrice; //super cijena, cijena cijela
        LinearLayout badgeRealPrice;
        LinearLayout badgeSale; //popust
        LinearLayout badgeSold;//prodano x kupona
        LinearLayout badgeRemain;//preostalo x kupona
        LinearLayout badgeDuration;//još x dana
        LinearLayout buttons;
        TextView cashback;
        Button giftButton;
        Button buyButton;

        OfferViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.title);
            realPrice = view.findViewById(R.id.real_price);
            sold = view.findViewById(R.id.sold);
            duration = view.findViewById(R.id.duration);
            desc = view.findViewById(R.id.desc);
            price = view.findViewById(R.id.price);
            sale = view.findViewById(R.id.sale);
            remain = view.findViewById(R.id.remain);
            isSuccess = view.findViewById(R.id.is_success);
            badgeHumAction = view.findViewById(R.id.badge_hum_action);
            badgePrice = view.findViewById(R.id.badge_price);
            badgeRealPrice = view.findViewById(R.id.badge_real_price);
            badgeSale = view.findViewById(R.id.badge_sale);
            badgeSold = view.findViewById(R.id.badge_sold);
            badgeRemain = view.findViewById(R.id.badge_remain);
            badgeDuration = view.findViewById(R.id.badge_duration);
            buttons = view.findViewById(R.id.buttons);
            cashback = view.findViewById(R.id.cashback);
            giftButton = view.findViewById(R.id.gift_button);
            buyButton = view.findViewById(R.id.buy_button);
        }

        /**
         * The position must hold an offer, not the banner null; onBindViewHolder calls this only
         * for TYPE_OFFER.
         */
        void bindTo(int position) {

            final Ponuda ponuda = ponudeList.get(position);

            // The image URL is SITE_URL followed by "pnd/t/" and the offer's cover image name.
            // Glide caches it on disk and shows the placeholder until it loads.
            String url = Endpoint.SITE_URL + "pnd/t/" + ponuda.getNaslovnaSlika();
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.slicica);
            Glide.with(mContext).load(url).apply(requestOptions).into(thumbnail);
            title.setText(ponuda.getNaslov());
            // The title and thumbnail listeners are identical, so a change to one should be copied
            // to the other.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPartner) {
                        // In partner mode the link is built from the offer uid and the partner
                        // token, so getPartner() must return a partner whenever isPartner is set.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(Endpoint.SITE_URL + "papp/genXLS/" + ponuda.getUid() + "/" + MyApplication.getInstance().getPrefManager().getPartner().getToken()));
                        mContext.startActivity(intent);
                    } else {
                        Intent i = new Intent(mContext, OfferActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the whole offer as a Parcelable, so OfferActivity does not fetch
                        // it again.
                        bundle.putParcelable(OfferActivity.ARG_PONUDA, ponuda);
                        i.putExtras(bundle);
                        mContext.startActivity(i);

                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, ANALYTICS_CONTENT_TYPE_OFFERS);
                        // The title is used as both the item id and the item name of the analytics
                        // event.
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, ponuda.getNaslov());
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, ponuda.getNaslov());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    }
                }
            });
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPartner) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(Endpoint.SITE_URL + "papp/genXLS/" + ponuda.getUid() + "/" + MyApplication.getInstance().getPrefManager().getPartner().getToken()));
                        mContext.startActivity(intent);
                    } else {
                        Intent i = new Intent(mContext, OfferActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(OfferActivity.ARG_PONUDA, ponuda);
                        i.putExtras(bundle);
                        mContext.startActivity(i);

                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, ANALYTICS_CONTENT_TYPE_OFFERS);
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, ponuda.getNaslov());
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, ponuda.getNaslov());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    }
                }
            });
            desc.setText(ponuda.getPodnaslov());
            // Shown with two decimals; String.format uses the default locale, so the decimal
            // separator can be a comma or a point.
            price.setText(String.format("%.2f KM", ponuda.getPopustCijena()));

            // Visibility is set in both branches so that a recycled card does not keep the
            // cashback label of an earlier offer.
            if (ponuda.getCashback() > 0) {
                cashback.setVisibility(View.VISIBLE);
                cashback.setText(String.format("Cashback %d%%!", ponuda.getCashback()));
            }
            else
                cashback.setVisibility(View.GONE);
            // Only an exact kat string of "12" hides these badges; a multi-category value such as
            // "12,3" goes to the else branch. That branch is also the only one that hides
            // badgeHumAction.
            if (ponuda.getKat().equals("12")) {
                badgeRealPrice.setVisibility(View.GONE);
                badgeSale.setVisibility(View.GONE);
                badgeRemain.setVisibility(View.GONE);
            }
            else {
                badgeRealPrice.setVisibility(View.VISIBLE);
                badgeSale.setVisibility(View.VISIBLE);
                badgeRemain.setVisibility(View.VISIBLE);
                realPrice.setText(String.format("%.2f KM", ponuda.getCijena()));
                // A discount under 40 shows "SUPER CIJENA" and hides the original price; for
                // example, 35 gives that label, while 50 gives "-50%".
                if (ponuda.getPopust() < 40) {
                    sale.setText("SUPER CIJENA");
                    badgeRealPrice.setVisibility(View.GONE);
                }
                else sale.setText("-" + ponuda.getPopust() + "%");
                badgeHumAction.setVisibility(View.GONE);
            }
            sold.setText(Integer.toString(ponuda.getProdano()));
            // Once sales reach the minimum, the count still available is max minus sold. Before
            // that, the missing count is shown and the remaining badge is hidden; for example, min
            // 10 and sold 4 give "POTREBNO JOŠ 6".
            if (ponuda.getProdano() >= ponuda.getMinKupona()) {
                isSuccess.setText("USPJE\u0160NA");
                int preostalo = ponuda.getMaxKupona()-ponuda.getProdano();
                if (preostalo==0) remain.setText("RASPRODANO");
                else {
                    remain.setText(Integer.toString(preostalo));
                }
            }
            else {
                isSuccess.setText("POTREBNO JO\u0160 " + (ponuda.getMinKupona() - ponuda.getProdano()));
                badgeRemain.setVisibility(View.GONE);
            }
            // For example, an end 90000 s ahead gives 1 day, shown as "Još 1 dana". An offer that
            // has already ended is negative and falls through to "Završeno".
            long timeRemaining = ponuda.getEndDate() - System.currentTimeMillis()/1000; //U SEKUNDAMA
            String durationText;
            // Integer division picks the largest unit that reaches at least 1; for example, 5000 s
            // gives 0 days and then 1 hour, shown as "Još 1 sati".
            long dani = timeRemaining / (3600 * 24);
            if (dani>=1) durationText = "Jo\u0161 " + dani + " dana";
            else {
                long sati = timeRemaining / 3600;
                if (sati >= 1) durationText = "Jo\u0161 " + sati +" sati";
                else {
                    long minute = timeRemaining / 60;
                    if (minute >= 1) durationText = "Jo\u0161 " + minute + " minuta";
                    else {
                        if (timeRemaining >= 1) durationText = "Jo\u0161 " + timeRemaining + " sekundi";
                        else durationText = "Zavr\u0161eno";
                    }
                }
            }
            duration.setText(durationText);
            // Only GONE is set for partners; the else branch never sets the buttons back to
            // VISIBLE.
            if(isPartner){
                buttons.setVisibility(View.GONE);
            }
            else {
                // The gift and buy listeners differ only in the value of ARG_IS_GIFT. A signed-in
                // user goes to checkout, a signed-in partner gets a toast, and anyone else goes to
                // sign-in.
                giftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().getPrefManager().getUser() != null) {
                            final Intent i = new Intent(mContext, CheckoutActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putParcelable(CheckoutActivity.ARG_PONUDA, ponuda);
                            bundle.putBoolean(CheckoutActivity.ARG_IS_GIFT, true);
                            // ARG_MULTI_OPT starts as 9999 and is overwritten with the tapped row
                            // only on the multi-option dialog path.
                            bundle.putInt(CheckoutActivity.ARG_MULTI_OPT, 9999);
                            // When the offer has options, the whole-offer sold-out check below is
                            // skipped; instead, each option with no remaining count is left out of
                            // the dialog.
                            if (ponuda.getMulti() != null) {
                                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.item_dialog);
                                for (int position = 0; position < ponuda.getMulti().size(); position++) {
                                    int remain = ponuda.getMulti().get(position).getMax() - ponuda.getMulti().get(position).getProdano();
                                    if(remain!=0)
                                        arrayAdapter.add(ponuda.getMulti().get(position).getNaslov() + " - " + String.format("%.2f KM", ponuda.getMulti().get(position).getPopustCijena()) + " (Preostalo: " + remain + ")");
                                }

                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
                                builderSingle.setTitle(R.string.dialog_multi_title)
                                        .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int position) {
                                                // The intent and bundle are final so this later
                                                // callback can fill them in. The position is the
                                                // index of the tapped row in the dialog list, which
                                                // leaves out options with nothing remaining.
                                                bundle.putInt(CheckoutActivity.ARG_MULTI_OPT, position);
                                                i.putExtras(bundle);
                                                mContext.startActivity(i);
                                            }
                                        });
                                builderSingle.create().show();
                            } else if (ponuda.getMaxKupona() - ponuda.getProdano() == 0) { //premasio limit
                                Toast.makeText(mContext, "Ponuda je rasprodana!", Toast.LENGTH_LONG).show();
                            } else {
                                i.putExtras(bundle);
                                mContext.startActivity(i);
                            }
                        } else if (MyApplication.getInstance().getPrefManager().getPartner() != null) { //partner je logovan
                            Toast.makeText(mContext, "Prijavljeni ste kao partner, morate se prijaviti kao korisnik!", Toast.LENGTH_LONG).show();
                        } else {
                            mContext.startActivity(new Intent(mContext, SignInActivity.class));
                        }
                    }
                });
                // Same flow as the gift button, but ARG_IS_GIFT is false.
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().getPrefManager().getUser() != null) {
                            final Intent i = new Intent(mContext, CheckoutActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putParcelable(CheckoutActivity.ARG_PONUDA, ponuda);
                            bundle.putBoolean(CheckoutActivity.ARG_IS_GIFT, false);
                            bundle.putInt(CheckoutActivity.ARG_MULTI_OPT, 9999);
                            // Lists options with their discounted price and remaining count, in
                            // the same way as the gift dialog.
                            if (ponuda.getMulti() != null) {
                                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.item_dialog);
                                for (int position = 0; position < ponuda.getMulti().size(); position++) {
                                    int remain = ponuda.getMulti().get(position).getMax() - ponuda.getMulti().get(position).getProdano();
                                    if (remain!=0)
                                        arrayAdapter.add(ponuda.getMulti().get(position).getNaslov() + " - " + String.format("%.2f KM", ponuda.getMulti().get(position).getPopustCijena()) + " (Preostalo: " + remain + ")");
                                }

                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
                                builderSingle.setTitle(R.string.dialog_multi_title)
                                        .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int position) {
                                                // Extras are attached only when a row is tapped;
                                                // closing the dialog starts nothing.
                                                bundle.putInt(CheckoutActivity.ARG_MULTI_OPT, position);
                                                i.putExtras(bundle);
                                                mContext.startActivity(i);
                                            }
                                        });
                                builderSingle.create().show();
                            } else if (ponuda.getMaxKupona() - ponuda.getProdano() == 0) { //premasio limit
                                Toast.makeText(mContext, "Ponuda je rasprodana!", Toast.LENGTH_LONG).show();
                            } else {
                                i.putExtras(bundle);
                                mContext.startActivity(i);
                            }
                        } else if (MyApplication.getInstance().getPrefManager().getPartner() != null) { //partner je logovan
                            Toast.makeText(mContext, "Prijavljeni ste kao partner, morate se prijaviti kao korisnik!", Toast.LENGTH_LONG).show();
                        } else {
                            mContext.startActivity(new Intent(mContext, SignInActivity.class));
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the single ImageView of banner_card; the image is placed into it by
     * listBannerListener, not by this class.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerImage;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.iv_banner_card_banner);
        }
        /**
         * Each bind starts a new BannerThread for bannerString, so rebinding the banner row, such
         * as after scrolling it back into view, loads the banner again.
         */
        void bindTo() {
            // Load the banner on a background thread
            BannerThread bannerThread = new BannerThread(bannerString,
                    new BannerListener() {

                        @Override
                        public void onBannerLoaded(Banner banner) {
                            // Passes on this holder's ImageView, so the listener draws the banner
                            // into the card that asked for it.
                            listBannerListener.onBannerLoaded(banner, bannerImage);
                        }
                    });
            bannerThread.start();
        }
    }

    /**
     * viewType comes from getItemViewType; any value other than TYPE_BANNER gets an offer card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // What layout have to be returned as the view
        RecyclerView.ViewHolder viewHolder = null;
        // The layout determined by getItemViewType(position) is passed to onCreateViewHolder.
        if(viewType==TYPE_BANNER){
            View bannerItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_card, parent, false);
            viewHolder = new BannerViewHolder(bannerItemView);
        } else {
            View offerItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ponuda_card, parent, false);
            viewHolder = new OfferViewHolder(offerItemView);
        }

        return viewHolder;

    }

    /**
     * The check is done again for each position, so it stays correct only while index 0 is the
     * only null in the list.
     */
    @Override
    public int getItemViewType(int position){
        // A null entry marks the banner slot
        if(ponudeList.get(position)==null){
            return TYPE_BANNER;
        }
        return TYPE_OFFER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts depend on onCreateViewHolder having made the holder type that matches this
        // same view type.
        if(getItemViewType(position)==TYPE_BANNER){
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.bindTo();
        } else{
            OfferViewHolder offerViewHolder = (OfferViewHolder) holder;
            offerViewHolder.bindTo(position);
        }

    }

    @Override
    public int getItemCount() {
        // Includes the banner slot when one was inserted, so it can be one more than the number of
        // offers.
        return ponudeList.size();
    }



}
