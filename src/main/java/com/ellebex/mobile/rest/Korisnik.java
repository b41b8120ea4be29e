/*
 * Fetches the signed-in user's profile by token and delivers it to a KorisnikListener as a User.
 * getKorisnik builds the URL and queues a CacheRequest. That request keeps the raw NetworkResponse
 * and writes a cache entry with its own expiry. Volley hands the response to onResponse, which
 * parses the JSON on delivery. Parse failures and network errors both end in onErrorResponse with
 * one fixed message.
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
import com.ellebex.mobile.model.User;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Korisnik implements Response.Listener<NetworkResponse>, Response.ErrorListener {
    private static final String TAG = "korisnik";

    private KorisnikListener listener;

    public Korisnik(KorisnikListener listener) {
        this.listener = listener;
    }

    public void getKorisnik(String token) {
        // The token replaces the _TOKEN_ segment as given, without URL encoding. For example,
        // token "abc" yields BASE_URL + "korisnik/abc".
        String url = Endpoint.BASE_URL + Endpoint.korisnik;
        url = url.replace("_TOKEN_", token);

        CacheRequest request = new CacheRequest(Request.Method.GET, url, this, this);

        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(request, TAG);
    }

    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        try {
            // parseCharset takes the charset from Content-Type and falls back to ISO-8859-1 when
            // none is given. An unknown charset name throws UnsupportedEncodingException.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject obj = new JSONObject(json);

            // Every field is required. A missing or mistyped key throws JSONException, reported
            // as an error.
            User korisnik = new User(
                    obj.getInt("uid"),
                    obj.getString("token"),
                    obj.getString("username"),
                    obj.getString("email"),
                    obj.getString("ulica"),
                    obj.getString("imegrada"),
                    obj.getString("zip"),
                    obj.getString("drzava"),
                    obj.getString("telefon"),
                    obj.getString("rodjendan"),
                    obj.getString("ime"),
                    obj.getString("prezime"),
                    obj.getDouble("usteda"),
                    obj.getBoolean("mailing"),
                    obj.getDouble("depozit"),
                    obj.getDouble("referBonus"),
                    obj.getString("kartica"),
                    obj.getBoolean("pazario")
            );

            listener.onKorisnikGet(korisnik);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            // Routing parse failures through onErrorResponse makes the listener see the same
            // message as for network errors.
            onErrorResponse(new ParseError(e));
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onKorisnikGetError("Došlo je do greške");
    }

    /**
     * Request that delivers the raw NetworkResponse unparsed and replaces Volley's cache timing
     * with its own. Volley's default shouldCache is true and is not changed here, so profile
     * replies are cached.
     */
    private class CacheRequest extends Request<NetworkResponse> {
        private final Response.Listener<NetworkResponse> mListener;
        private final Response.ErrorListener mErrorListener;

        public CacheRequest(int method, String url,
                            Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            mErrorListener = errorListener;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // Starts from the entry built from the server's cache headers, or from an empty one if
            // there is none. Data and both expiry times are then overwritten either way.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }

            // 1000*60*60*24*5 = 432,000,000 ms, which still fits in an int, so the product does
            // not overflow before it widens to long.
            final long cacheExpired = 1000 * 60 * 60 * 24 * 5; // in 5 days cache will be expired
            long now = System.currentTimeMillis();
            final long ttl = now + cacheExpired;

            cacheEntry.data = response.data;
            cacheEntry.softTtl = now; // cached data is served, but always refreshed in background
            // With softTtl at now and ttl five days ahead, a cached copy younger than five days is
            // delivered first and a network refresh follows. So onResponse can run twice for one
            // getKorisnik call.
            cacheEntry.ttl = ttl;
            String headerValue;
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            cacheEntry.responseHeaders = response.headers;

            // The result is the response itself, so JSON parsing happens in onResponse on the
            // delivery thread.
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
            // Errors go back to the outer Korisnik object, which reports them to its listener.
            mErrorListener.onErrorResponse(error);
        }
    }
}
