/*
 * Fetches a partner's coupons over HTTP with Volley, turns the JSON array in the body into Kupon
 * objects and hands the list to a PartnerKuponiListener. getKuponi puts the token into the
 * endpoint template, cancels whatever is queued under this class's tag and then enqueues a
 * CacheRequest, which sends both success and failure back to this object. onResponse decodes and
 * parses the body element by element. Decoding failures and non-array bodies go through
 * onErrorResponse, which passes the listener one fixed message. The inner request keeps each
 * response in Volley's cache, fresh for 3 minutes and kept for 5 days.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Kupon;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerKuponi implements Response.Listener<NetworkResponse>, Response.ErrorListener {

    /**
     * The tag is used both to queue and to cancel, and it is static, so every PartnerKuponi
     * instance shares one slot in the queue.
     */
    private static final String TAG = "partner_kuponi";
    private PartnerKuponiListener listener;

    public PartnerKuponi(PartnerKuponiListener listener){
        this.listener = listener;
    }

    public void getKuponi(String token){
        String url = Endpoint.BASE_URL + Endpoint.partner_kuponi;
        // Every "_TOKEN_" occurrence is replaced, and a null token makes String.replace throw
        // NullPointerException before anything is queued.
        url = url.replace("_TOKEN_", token);
        CacheRequest cacheRequest = new CacheRequest(Request.Method.GET, url, this, this);
        // Cancelling comes before adding, because reversing the order would cancel the request
        // just queued along with any older one.
        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(cacheRequest,  TAG);
    }

    public void cancelRequest(){
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            // A body that is not a JSON array is reported as an error.
            JSONArray responseArray = new JSONArray(jsonString);
            // These holders are declared once and overwritten for each element, so a value is only
            // meaningful inside the iteration that set it.
            int uid;
            int korisnik;
            String ime;
            int ponuda;
            int transakcija;
            String idKupona;
            String kodKupona;
            boolean valjanost;
            String naslov;
            String podnaslov;
            String uslovi;
            double popustCijena;
            double cijena;
            int tip;
            String datum;
            int gift;
            String partnerime;
            String adresa;
            String grad;
            String tel;
            String web;
            String mail;
            String googleMaps;
            String kartica;
            ArrayList<Kupon> kuponi = new ArrayList<>();

            for(int i=0; i<responseArray.length(); i++){
                // The try sits around each element, so an element that lacks any key or has a
                // wrongly typed value is logged and skipped while the rest are kept. For example,
                // three elements with the second missing "tel" yield a list of two.
                try {
                    JSONObject currentObject = responseArray.getJSONObject(i);
                    uid = currentObject.getInt("uid");
                    korisnik = currentObject.getInt("korisnik");
                    ime = currentObject.getString("ime");
                    ponuda = currentObject.getInt("ponuda");
                    transakcija = currentObject.getInt("transakcija");
                    idKupona = currentObject.getString("idKupona");
                    kodKupona = currentObject.getString("kodKupona");
                    valjanost = currentObject.getBoolean("valjanost");
                    naslov = currentObject.getString("naslov");
                    podnaslov = currentObject.getString("podnaslov");
                    uslovi = currentObject.getString("uslovi");
                    popustCijena = currentObject.getDouble("popustCijena");
                    cijena = currentObject.getDouble("cijena");
                    tip = currentObject.getInt("tip");
                    datum = currentObject.getString("datum");
                    gift = currentObject.getInt("gift");
                    partnerime = currentObject.getString("partnerime");
                    adresa = currentObject.getString("adresa");
                    grad = currentObject.getString("grad");
                    tel = currentObject.getString("tel");
                    web = currentObject.getString("web");
                    mail = currentObject.getString("mail");
                    googleMaps = currentObject.getString("googleMaps");
                    kartica = currentObject.getString("kartica");
                    kuponi.add(new Kupon(uid, korisnik, ime, ponuda, transakcija, idKupona, kodKupona, valjanost, naslov, podnaslov, uslovi,
                            popustCijena, cijena, tip, datum, gift, partnerime, adresa, grad, tel, web, mail, googleMaps, kartica));
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            // An empty array, or one where every element was skipped, still reaches the listener
            // as an empty list and not as an error.
            listener.onPartnerKuponiGet(kuponi);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            // Parse failures reuse the network error path, so the listener cannot tell them apart
            // from transport errors.
            onErrorResponse(new ParseError(e));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is discarded, and the listener always receives the same user-facing
        // text.
        listener.onPartnerKuponiGetError("Došlo je do greške.");
    }

    /**
     * Cacheable request.
     */
    private class CacheRequest extends Request<NetworkResponse> {
        private final Response.Listener<NetworkResponse> mListener;
        private final Response.ErrorListener mErrorListener;
        public CacheRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            mErrorListener = errorListener;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // Starting from the header-derived entry keeps any validators the server sent, while
            // the TTL fields below are always overwritten regardless of the server's cache
            // headers.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }
            // 1000 * 60 * 3 = 180,000 ms. Within this window a cache hit is delivered without
            // touching the network.
            final long cacheHitButRefreshed = 1000 *60 * 3; // 3 minutes cache freshness
            // 1000 * 60 * 60 * 24 * 5 = 432,000,000 ms, which still fits in an int. Between soft
            // expiry and this point, Volley delivers the cached copy and then refreshes it, so
            // onResponse can run twice for one call.
            final long cacheExpired = 1000 * 60 * 60 * 24 * 5; // 5 days cache expiry
            long now = System.currentTimeMillis();
            final long softExpire = now + cacheHitButRefreshed;
            final long ttl = now + cacheExpired;
            cacheEntry.data = response.data;
            cacheEntry.softTtl = softExpire;
            cacheEntry.ttl = ttl;
            String headerValue;
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            cacheEntry.responseHeaders = response.headers;
            return Response.success(response, cacheEntry);
        }
        @Override
        protected void deliverResponse(NetworkResponse response) {
            mListener.onResponse(response);
        }
        @Override
        protected VolleyError parseNetworkError(VolleyError volleyError) {
            return super.parseNetworkError(volleyError);
        }
        @Override
        public void deliverError(VolleyError error) {
            // The stored listener is called directly, so errors reach the same object that was
            // passed as errorListener to the constructor.
            mErrorListener.onErrorResponse(error);
        }
    }
}
