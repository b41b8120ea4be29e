/*
 * Logs a partner in by posting username and password as form fields to the partner login path. The
 * stripped token, or a status-specific message, goes to a LoginPartnerListener. getToken cancels
 * requests under this class's own tag and queues the new one. Volley then calls back onResponse or
 * onErrorResponse on this object.
 */
package com.ellebex.mobile.rest;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellebex.mobile.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class LoginPartner implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "login_partner";

    private LoginPartnerListener listener;

    public LoginPartner(LoginPartnerListener listener) {
        this.listener = listener;
    }

    public void getToken(final String username, final String password){
        StringRequest request = new StringRequest(Request.Method.POST, Endpoint.BASE_URL + Endpoint.login_partner, this, this) {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls getParams when it builds the body, so the captured arguments are
                // read then.
                HashMap<String, String> params = new HashMap<>();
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
        // Every double quote is stripped, turning a JSON string body such as "xyz", quotes
        // included, into xyz.
        listener.onPartnerTokenGet(response.replace("\"", ""));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Logs "NEMA" when the error has no message, else its localized message.
        Log.e("ERROR VOL: ",  ((error.getMessage() == null ) ? "NEMA" : error.getLocalizedMessage()));
        String error_msg = "Došlo je do greške!";
        // Each check tests for a null network response first. 401 gives the wrong-credentials
        // text, 403 the blocked-account text, and anything else the generic one.
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) error_msg = "Username ili password nisu tačni. Pokušajte ponovo.";
        else if (error.networkResponse != null && error.networkResponse.statusCode == 403) error_msg = "Vaš račun je blokiran.";

        listener.onPartnerTokenGetError(error_msg);
    }
}
