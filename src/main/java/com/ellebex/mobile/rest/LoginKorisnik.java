/*
 * Logs a user in by posting username and password as form fields. The returned token, or a
 * status-specific message, goes to a LoginKorisnikListener. getToken cancels any request under
 * this class's tag and queues the new one. Volley then calls onResponse or onErrorResponse on this
 * object.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellebex.mobile.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class LoginKorisnik implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "login_korisnik";

    private LoginKorisnikListener listener;

    public LoginKorisnik(LoginKorisnikListener listener) {
        this.listener = listener;
    }

    public void getToken(final String username, final String password) {
        StringRequest request = new StringRequest(Request.Method.POST, Endpoint.BASE_URL + Endpoint.login_korisnik, this, this) {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley reads these parameters when it builds the body, after getToken has
                // returned.
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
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
        // The body is taken to be a JSON string, so every double quote is stripped. A body of
        // "abc123", quotes included, reaches the listener as abc123.
        listener.onKorisnikTokenGet(response.replace("\"",""));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String err_msg = "Došlo je do greške!";
        // 401 maps to the wrong-credentials message and 403 to the blocked-account one. No network
        // response, or any other status, keeps the generic text.
        if (error.networkResponse != null) {
            if (error.networkResponse.statusCode == 401) err_msg = "Email ili password nisu tačni. Pokušajte ponovo.";
            else if (error.networkResponse.statusCode == 403) err_msg = "Vaš račun je blokiran.";
        }

        listener.onKorisnikTokenGetError(err_msg);
    }
}
