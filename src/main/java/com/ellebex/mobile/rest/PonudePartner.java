/*
 * Fetches a partner's offers by token with a cached GET, turns the JSON array body into Ponuda
 * objects with their optional Multi options, and passes the list or a fixed error text to a
 * PonudePartnerListener. dobavi queues a CacheRequest whose success and error listener are this
 * same object, so onResponse and onErrorResponse receive its callbacks. CacheRequest stores each
 * response in Volley's cache with fixed expiry times instead of the server's. A body that cannot
 * be read as a whole goes back through onErrorResponse, while a bad single offer is only skipped.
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

//request ponuda partnera
public class PonudePartner implements Response.Listener<NetworkResponse>, Response.ErrorListener {
    /**
     * Static, so requests from every instance of this class are queued and cancelled under the
     * same tag.
     */
    private static final String TAG = "ponude_partner";
    private PonudePartnerListener listener;

    public PonudePartner(PonudePartnerListener listener) {
        this.listener = listener;
    }

    public void dobavi(String token) {
        // Endpoint.partner_ponude holds a _TOKEN_ placeholder that is swapped for the token; a
        // null token throws NullPointerException from String.replace.
        String url = Endpoint.BASE_URL + Endpoint.partner_ponude.replace("_TOKEN_", token);
        CacheRequest request = new CacheRequest(Request.Method.GET, url, this, this);
        // Cancels whatever is still pending under this tag before queuing, so a repeated dobavi
        // call replaces the earlier request.
        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Because the tag is shared, this also reaches requests started by other instances of this
     * class.
     */
    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    /**
     * Decodes the body with the charset from the Content-Type header, or Volley's default when
     * none is named, and builds one Ponuda per array element. With Volley's soft-expiry refresh
     * this can run twice for one request: first with the cached body, then with the refreshed one.
     */
    @Override
    public void onResponse(NetworkResponse response) {
        // The inner try covers decoding and the outer one the top-level array parse; both end as a
        // ParseError passed to onErrorResponse.
        try {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONArray response_arr = new JSONArray(json);

                ArrayList<Ponuda> ponude = new ArrayList<>();

                for (int i=0;i<response_arr.length();i++){
                    // A missing or mistyped field skips only this offer, e.g. 5 elements with one
                    // bad price give a list of 4.
                    try{
                        JSONObject obj = response_arr.getJSONObject(i);

                        // Da li ponuda ima vise opcija
                        JSONArray multi = obj.getJSONArray("multi");
                        // getJSONArray above throws when "multi" is missing or not an array, which
                        // skips the whole offer. For an empty array multis stays null, so Ponuda
                        // gets null rather than an empty list.
                        ArrayList<Multi> multis = null;

                        if (multi != null) {
                            if (obj.getJSONArray("multi").length() > 0) {
                                multis = new ArrayList<>();

                                JSONArray multiArray = obj.getJSONArray("multi");

                                // prva neispravna opcija prekida citanje ostalih
                                try {
                                    // Options read before a bad one stay in multis and the offer
                                    // is still built; if the third of four options lacks "max",
                                    // the offer gets two.
                                    for (int j = 0; j < multiArray.length(); j++) {
                                        JSONObject jsonobject = multiArray.getJSONObject(j);
                                        multis.add(new Multi(
                                                jsonobject.getInt("uid"),
                                                jsonobject.getInt("pid"),
                                                jsonobject.getDouble("cijena"),
                                                jsonobject.getDouble("popustCijena"),
                                                jsonobject.getInt("popust"),
                                                jsonobject.getString("naslov"),
                                                jsonobject.getInt("prodano"),
                                                jsonobject.getInt("max")
                                        ));
                                    }
                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //KREIRANJE PONUDE
                        ponude.add(new Ponuda(
                                obj.getInt("uid"),
                                obj.getInt("pid"),
                                obj.getString("pUsername"),
                                obj.getString("pNaslov"),
                                obj.getString("pOpis"),
                                obj.getString("pGradime"),
                                obj.getString("pAdresa"),
                                obj.getString("pTel"),
                                obj.getString("pMail"),
                                obj.getString("pWeb"),
                                obj.getString("pOsoba"),
                                obj.getString("pGoogleMaps"),
                                obj.getString("pLogo"),
                                obj.getString("pFoto"),
                                obj.getString("kat"),
                                obj.getInt("grad"),
                                obj.getString("dt"),
                                obj.getInt("startDate"),
                                obj.getInt("endDate"),
                                obj.getDouble("cijena"),
                                obj.getDouble("popustCijena"),
                                obj.getInt("popust"),
                                obj.getInt("minKupona"),
                                obj.getInt("maxKupona"),
                                obj.getString("naslov"),
                                obj.getString("podnaslov"),
                                obj.getString("opis"),
                                obj.getString("video"),
                                obj.getString("crveno"),
                                obj.getString("zeleno"),
                                obj.getString("partneropis"),
                                obj.getString("slike"),
                                obj.getString("naslovnaSlika"),
                                obj.getString("uslovi"),
                                obj.getString("izdvojeno"),
                                obj.getInt("prodano"),
                                multis,
                                obj.getInt("cashback")
                        ));
                    } catch(JSONException e) {
                        // Logged only; the loop continues and the skipped offer never reaches the
                        // listener.
                        e.printStackTrace();
                    }
                }

                // Receives every offer that parsed, possibly an empty list. A body that cannot be
                // decoded or is not a JSON array is reported as an error.
                listener.onPonudeGet(ponude);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // The bytes could not be decoded with the named charset; reported like any other
                // failure.
                onErrorResponse(new ParseError(e));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onErrorResponse(new ParseError(e));
        }
    }

    /**
     * Drops the error detail and always sends one message; onResponse also calls this for
     * unreadable bodies, so the listener cannot tell them from network errors.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onPonudeGetError("Došlo je do greške!");
    }

    /**
     * Request that delivers the raw NetworkResponse and stores it in the cache
     * with its own soft and hard expiry times.
     * */
    private class CacheRequest extends Request<NetworkResponse> {
        private final Response.Listener<NetworkResponse> mListener;
        private final Response.ErrorListener mErrorListener;

        public CacheRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            mErrorListener = errorListener;
        }

        /**
         * Sets fixed times from the moment of parsing: softTtl = now + 180,000 ms, ttl = now +
         * 432,000,000 ms. For now = 1,000,000 that gives 1,180,000 and 433,000,000. Before softTtl
         * Volley serves the cached copy alone; until ttl it serves the cache and refreshes in the
         * background.
         */
        @Override
        protected Response<NetworkResponse> parseNetworkResponse(final NetworkResponse response) {
            final long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed on background
            // Evaluated in int arithmetic; 432,000,000 fits, but a span of about 25 days or more
            // would overflow before widening to long.
            final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // in 5 days this cache entry expires completely
            long now = System.currentTimeMillis();
            final long softExpire = now + cacheHitButRefreshed;
            final long ttl = now + cacheExpired;
            Cache.Entry myEntry = HttpHeaderParser.parseCacheHeaders(response);
            // parseCacheHeaders can return null, e.g. for no-cache or no-store; a blank entry
            // keeps the response cacheable.
            if (myEntry == null) {
                myEntry = new Cache.Entry();
            }
            myEntry.data = response.data;
            myEntry.softTtl = softExpire;
            myEntry.ttl = ttl;
            String headerValue;
            // Records the server Date for the blank entry too; without the header a new entry
            // keeps serverDate 0.
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                myEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            myEntry.responseHeaders = response.headers;

            return Response.success(response, myEntry);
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
            mErrorListener.onErrorResponse(error);
        }
    }
}
