/*
 * Fetches the user's coupons by token and delivers them to a KorisnikKuponiListener as a list of
 * Kupon. getKuponi builds the URL, chooses whether the cache is used and queues a CacheRequest
 * that passes the raw NetworkResponse through. onResponse then parses the JSON array one element
 * at a time. A top-level parse failure and any network error both end in onErrorResponse with one
 * fixed message, while a bad element is only skipped.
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

public class KorisnikKuponi implements Response.Listener<NetworkResponse>, Response.ErrorListener {
    private static final String TAG = "korisnik_kuponi";

    private KorisnikKuponiListener listener;

    public KorisnikKuponi(KorisnikKuponiListener listener) {
        this.listener = listener;
    }

    public void getKuponi(String token, boolean shouldCache) {
        String url = Endpoint.BASE_URL + Endpoint.kuponi;
        // As in Korisnik, the token fills the _TOKEN_ segment without URL encoding.
        url = url.replace("_TOKEN_", token);

        CacheRequest request = new CacheRequest(Request.Method.GET, url, this, this);
        // Caching applies only when shouldCache is true. With false, the request neither reads nor
        // writes the cache.
        request.setShouldCache(shouldCache);

        // Cancels requests under this class's static tag through the application singleton, then
        // queues the new one under it. cancelRequest uses the same tag.
        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(request, TAG);
    }

    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        try {
            // The charset comes from Content-Type, with ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONArray result = new JSONArray(json);

            ArrayList<Kupon> res = new ArrayList<>();

            // Elements are read in array order, so the list keeps the server's order. An empty
            // array gives an empty list, which is still delivered as success.
            for (int i = 0; i < result.length(); ++i) {
                JSONObject kupon;

                // Each element has its own try, so an element that is not an object, or that lacks
                // or mistypes any field, is skipped while the rest go on. Example: three elements
                // where the second has no "web" key give a list of two.
                try {
                    kupon = result.getJSONObject(i);

                    res.add(new Kupon(
                            kupon.getInt("uid"),
                            kupon.getInt("korisnik"),
                            kupon.getString("ime"),
                            kupon.getInt("ponuda"),
                            kupon.getInt("transakcija"),
                            kupon.getString("idKupona"),
                            kupon.getString("kodKupona"),
                            kupon.getBoolean("valjanost"),
                            kupon.getString("naslov"),
                            kupon.getString("podnaslov"),
                            kupon.getString("uslovi"),
                            kupon.getDouble("popustCijena"),
                            kupon.getDouble("cijena"),
                            kupon.getInt("tip"),
                            kupon.getString("datum"),
                            kupon.getInt("gift"),
                            kupon.getString("partnerime"),
                            kupon.getString("adresa"),
                            kupon.getString("grad"),
                            kupon.getString("tel"),
                            kupon.getString("web"),
                            kupon.getString("mail"),
                            kupon.getString("googleMaps"),
                            kupon.getString("kartica")
                    ));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The list is delivered even when every element failed, in which case it is empty.
            listener.onKuponiGet(res);
        } catch (UnsupportedEncodingException | JSONException e) {
            // A body that is not a JSON array is reported as an error.
            e.printStackTrace();
            onErrorResponse(new ParseError(e));
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onKuponiGetError("Došlo je do greške");
    }


    /**
     * Same caching request as in Korisnik: it returns the raw NetworkResponse and sets its own
     * expiry. Here, setShouldCache in getKuponi decides whether the entry is read or written at
     * all.
     */
    private class CacheRequest extends Request<NetworkResponse> {
        private final Response.Listener<NetworkResponse> mListener;
        private final Response.ErrorListener mErrorListener;

        public CacheRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            mErrorListener = errorListener;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // Starts from the header-derived entry, or from an empty one, then overwrites data and
            // both expiry times either way.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }

            // 432,000,000 ms is five days and fits in an int, so the multiplication does not
            // overflow.
            final long cacheExpired = 1000 * 60 * 60 * 24 * 5; // in 5 days cache will be expired
            long now = System.currentTimeMillis();
            final long ttl = now + cacheExpired;

            cacheEntry.data = response.data;
            cacheEntry.softTtl = now; // cached data is served, but always refreshed in background
            // When caching is on, a cached list younger than five days is delivered first and then
            // refreshed from the network. So onResponse can run twice for one getKuponi call.
            cacheEntry.ttl = ttl;
            String headerValue;
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            cacheEntry.responseHeaders = response.headers;

            // Returning the unparsed response leaves the JSON work to onResponse.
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
            // Errors go back to the outer KorisnikKuponi object, which reports them to its
            // listener.
            mErrorListener.onErrorResponse(error);
        }
    }
}
