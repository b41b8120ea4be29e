/*
 * Asks the server to send a password-reset email for a username by posting it as a form field. A
 * fixed success or failure message goes to a NewPasswordListener. request cancels requests under
 * this class's tag and queues the new one, and Volley then calls back onResponse or
 * onErrorResponse on this object.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellebex.mobile.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class NewPassword implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "nova_lozinka";

    private NewPasswordListener listener;

    public NewPassword(NewPasswordListener listener) {
        this.listener = listener;
    }

    public void request(final String username) {
        StringRequest request = new StringRequest(Request.Method.POST,
                Endpoint.BASE_URL + Endpoint.nova_lozinka, this, this) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams only when it builds the request body, after request has
                // returned.
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                return params;
            }
        };

        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(request, TAG);
    }

    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onResponse(String response) {
        // The body is ignored, so every successful status reports the same text.
        listener.onRequest("Email sa linkom za reset lozinke uspješno poslan.");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every error gives the one generic message, whatever its status.
        listener.onRequestError("Došlo je do greške!");
    }
}
