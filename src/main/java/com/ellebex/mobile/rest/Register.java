/*
 * Sends a registration form as a POST with URL-encoded fields and reports a fixed success or error
 * text to a RegisterListener. The anonymous StringRequest captures the caller's values, and its
 * getParams builds the body when Volley sends it. This object is both success and error listener,
 * so onResponse and onErrorResponse run as the request's callbacks.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellebex.mobile.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class Register implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "register";
    private RegisterListener listener;

    public Register(RegisterListener listener) {
        this.listener = listener;
    }

    /**
     * The email is sent under the "username" key, every other argument under its own name. Each
     * call cancels the previous pending registration under the shared tag before queuing.
     */
    public void register(final String email, final String password, final String grad, final String ime, final String prezime, final String adresa, final String tel, final String zip, final String drzava, final String rodjendan, final String mailing, final String referal) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Endpoint.BASE_URL + Endpoint.register, this, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", email);
                params.put("password", password);
                params.put("grad", grad);
                params.put("ime", ime);
                params.put("prezime", prezime);
                params.put("adresa", adresa);
                params.put("tel", tel);
                params.put("zip", zip);
                params.put("drzava", drzava);
                params.put("rodjendan", rodjendan);
                params.put("mailing", mailing);
                params.put("referal", referal);

                return params;
            }
        };

        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    /**
     * The body is ignored: any 2xx reply counts as success and yields the same activation message.
     */
    @Override
    public void onResponse(String response) {
        listener.onRegister("Uspješno ste se registrovali. Uskoro ćete dobiti e-mail za aktivaciju Vašeg naloga.");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg = "Došlo je do greške!";
        // networkResponse is null when no HTTP reply arrived, such as a timeout or no connection,
        // leaving the generic text; only status 400 is read as an email already registered.
        if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
            msg = "Email koji ste unijeli već postoji u bazi, molimo pokušajte drugi";
        }

        listener.onRegisterError(msg);
    }
}
