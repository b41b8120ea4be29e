/*
 * Requests a VIP card with a POST carrying the user's token and the card type, then turns the
 * reply into a message for a VipCardListener. Unlike Settings, the token travels in the form body
 * rather than in the URL.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellebex.mobile.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

//zahtjev za VIP karticu
public class VipCard implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "vip_card";
    private VipCardListener listener;

    public VipCard(VipCardListener listener) {
        this.listener = listener;
    }

    /**
     * Any earlier pending card request under the shared tag is cancelled before the new one is
     * queued.
     */
    public void request(final String token, final String tip) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Endpoint.BASE_URL + Endpoint.vip_kartica, this, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("tip", tip);

                return params;
            }
        };

        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onResponse(String response) {
        listener.onRequest("Zahtjev za VIP karticu je uspješno poslan.");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg = "Došlo je do greške!";
        // Without an HTTP reply networkResponse is null and the generic text stays; 400 means
        // incomplete account data and 403 an existing card, and any other status also gives the
        // generic text.
        if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
            msg = "Morate popuniti sve podatke za Vaš korisnički nalog!";
        } else if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
            msg = "Već posjedujete karticu.";
        }

        listener.onRequestError(msg);
    }
}
