/*
 * Updates the signed-in user's profile with a PUT to a URL holding the token, sends the fields as
 * a form body and reports a fixed message to a SettingsListener. The anonymous StringRequest
 * captures the arguments and supplies them through getParams when Volley builds the body. Every
 * failure, whatever its status, gives the same error text.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellebex.mobile.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

//podesavnja profila korisnika
public class Settings implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "settings";
    private SettingsListener listener;

    public Settings(SettingsListener listener) {
        this.listener = listener;
    }

    public void submit(final String token, final String password, final String grad, final String ime, final String prezime, final String adresa, final String tel, final String zip, final String drzava, final String rodjendan) {
        // The token goes into the URL in place of _TOKEN_, not into the form; a null token throws
        // NullPointerException from replace.
        String url = Endpoint.BASE_URL + Endpoint.settings.replace("_TOKEN_", token);

        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url, this, this) {
            // Replaces Volley's default form content type, which also names the charset; the body
            // bytes are still encoded by getParamsEncoding.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded;";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both pass and confPass get the same password, so a confirmation check on the
                // server always matches.
                params.put("pass", password);
                params.put("confPass", password);
                params.put("grad", grad);
                params.put("ime", ime);
                params.put("prezime", prezime);
                params.put("adresa", adresa);
                params.put("tel", tel);
                params.put("zip", zip);
                params.put("drzava", drzava);
                params.put("rodjendan", rodjendan);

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
        listener.onSuccess("Uspješno ste izmjenili podatke na Vašem nalogu.");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onFailure("Došlo je do greške!");
    }
}
