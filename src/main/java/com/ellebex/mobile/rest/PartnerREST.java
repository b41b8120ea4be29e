/*
 * Fetches the partner account for a token and delivers it as a Partner built from the response's
 * uid and username plus that same token. getPartner remembers the token, builds the URL, replaces
 * any pending request under the shared tag and enqueues a cacheable GET. onResponse expects a JSON
 * object in the body. If decoding fails or uid or username is missing, the stack trace is printed
 * and neither listener method is called. Network failures reach onErrorResponse, which sends a
 * fixed message.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ellebex.mobile.app.MyApplication;
import com.ellebex.mobile.model.Partner;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerREST implements Response.Listener<NetworkResponse>, Response.ErrorListener {

    private static final String TAG = "partner";
    private PartnerListener listener;
    /**
     * This is set by getPartner and read when the response arrives, so the Partner always carries
     * the token from the most recent call.
     */
    private String token;

    public PartnerREST(PartnerListener listener){
        this.listener = listener;
    }

    public void getPartner(String token){
        String url = Endpoint.BASE_URL + Endpoint.partner;
        url = url.replace("_TOKEN_", token);
        // The token is stored before queueing so that it is already in place when a cached
        // response is delivered.
        this.token = token;
        CacheRequest cacheRequest = new CacheRequest(Request.Method.GET, url, this, this);
        // Cancelling first means that only the newest getPartner call can deliver, matching the
        // single token field.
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
            // A top-level array or any non-object body throws JSONException here.
            JSONObject responseObject = new JSONObject(jsonString);
            int uid = responseObject.getInt("uid");
            String username = responseObject.getString("username");
            Partner partner = new Partner(uid, token, username);
            listener.onPartnerGet(partner);

        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The underlying VolleyError is dropped, and only this fixed text is passed on.
        listener.onPartnerGetError("Došlo je do greške");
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
            // The caching policy is the same as in the coupon request: the server's headers seed
            // the entry, but the soft and hard expiry are always replaced.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }
            // 180,000 ms of freshness, followed by cached delivery plus a refresh until the
            // 432,000,000 ms hard expiry below, so onResponse may fire twice.
            final long cacheHitButRefreshed = 1000 *60 * 3; // 3 minutes cache freshness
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
            mErrorListener.onErrorResponse(error);
        }
    }
}
