/*
 * Loads the offer list from a fixed endpoint that needs no token. Each offer is parsed into a
 * Ponuda together with an optional list of Multi variants, and the list is handed to a
 * PonudeListener. getMenu replaces any pending request under the shared tag and lets the caller
 * turn Volley caching on or off. Offers with a missing or mistyped top-level field are skipped. A
 * variant that fails to parse stops the variant loop but keeps the offer. A body that can't be
 * decoded or isn't an array goes through onErrorResponse. The inner request stores responses
 * already soft-expired, so every cache hit is followed by a network refresh.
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
import com.ellebex.mobile.model.Multi;
import com.ellebex.mobile.model.Ponuda;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ponude implements Response.Listener<NetworkResponse>, Response.ErrorListener {

    private static final String TAG = "ponude";
    private PonudeListener listener;

    public Ponude(PonudeListener listener){
        this.listener = listener;
    }

    public void getMenu(boolean shouldCache){
        CacheRequest cacheRequest = new CacheRequest(Request.Method.GET, Endpoint.BASE_URL + Endpoint.ponude, this, this);
        // With false, Volley sends the request straight to the network and does not write the
        // reply to the cache.
        cacheRequest.setShouldCache(shouldCache);
        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(cacheRequest,  TAG);
    }
    public void cancelRequest(){
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            // A body that is not a JSON array is reported as an error.
            JSONArray responseArray = new JSONArray(jsonString);
            JSONObject currentObject;
            JSONArray multiArray;
            ArrayList<Ponuda> ponude = new ArrayList<>();
            ArrayList<Multi> multi;
            for(int i=0; i<responseArray.length(); i++){
                try {
                    currentObject = responseArray.getJSONObject(i);
                    // getJSONArray throws if "multi" is absent or isn't an array, so such an offer
                    // is dropped entirely by the outer catch.
                    multiArray = currentObject.getJSONArray("multi");
                    // The reset is needed because multi is declared outside the loop: without it,
                    // an offer with no variants would receive the previous offer's list.
                    multi = null;
                    // An empty "multi" array leaves multi null, so Ponuda gets null rather than an
                    // empty list.
                    if(multiArray != null && currentObject.getJSONArray("multi").length()>0) {
                        multi = new ArrayList<>();
                        // a broken variant keeps the ones parsed so far and the offer is still added
                        try {
                            JSONArray currentMultiArray = currentObject.getJSONArray("multi");
                            for(int j=0; j<currentMultiArray.length(); j++){
                                JSONObject currentMulti = currentMultiArray.getJSONObject(j);
                                multi.add(new Multi(currentMulti.getInt("uid"), currentMulti.getInt("pid"), currentMulti.getDouble("cijena"), currentMulti.getDouble("popustCijena"),
                                        currentMulti.getInt("popust"), currentMulti.getString("naslov"), currentMulti.getInt("prodano"), currentMulti.getInt("max")));
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                    // Every listed key is required. If one is missing, JSONException skips this
                    // offer, even though its variants were already parsed.
                    ponude.add(new Ponuda(currentObject.getInt("uid"), currentObject.getInt("pid"), currentObject.getString("pUsername"), currentObject.getString("pNaslov"),
                            currentObject.getString("pOpis"), currentObject.getString("pGradime"), currentObject.getString("pAdresa"), currentObject.getString("pTel"), currentObject.getString("pMail"),
                            currentObject.getString("pWeb"), currentObject.getString("pOsoba"), currentObject.getString("pGoogleMaps"), currentObject.getString("pLogo"), currentObject.getString("pFoto"),
                            currentObject.getString("kat"), currentObject.getInt("grad"), currentObject.getString("dt"), currentObject.getInt("startDate"), currentObject.getInt("endDate"), currentObject.getDouble("cijena"),
                            currentObject.getDouble("popustCijena"), currentObject.getInt("popust"), currentObject.getInt("minKupona"), currentObject.getInt("maxKupona"), currentObject.getString("naslov"), currentObject.getString("podnaslov"),
                            currentObject.getString("opis"), currentObject.getString("video"), currentObject.getString("crveno"), currentObject.getString("zeleno"), currentObject.getString("partneropis"),
                            currentObject.getString("slike"), currentObject.getString("naslovnaSlika"), currentObject.getString("uslovi"), currentObject.getString("izdvojeno"), currentObject.getInt("prodano"),
                            multi, currentObject.getInt("cashback")));
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            // An empty array, or one whose entries all failed, is delivered as an empty list.
            listener.onMenuGet(ponude);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            // Decoding and top-level parse errors are sent to the same fixed error message as
            // network failures.
            onErrorResponse(new ParseError(e));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onMenuGetError("Došlo je do greške!");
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
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }
            // 432,000,000 ms: after this, the cached copy is no longer served at all.
            final long cacheExpired = 1000 * 60 * 60 * 24 * 5; // 5 days cache expiry
            long now = System.currentTimeMillis();
            final long ttl = now + cacheExpired;
            cacheEntry.data = response.data;
            // soft-expired at once, so a cache hit is always refreshed
            cacheEntry.softTtl = now;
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
            // This defers to Volley's default, so the error is passed through unchanged.
            return super.parseNetworkError(volleyError);
        }
        @Override
        public void deliverError(VolleyError error) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
