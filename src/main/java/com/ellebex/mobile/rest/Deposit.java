/*
 * Sends a deposit-funded purchase as a form-encoded POST through the app's Volley queue and turns
 * the reply into a fixed user message for a DepositListener. buy builds and queues the request.
 * Volley then calls onResponse or onErrorResponse on this object, and each hands one string to the
 * listener. cancelRequest uses the same tag as buy.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellebex.mobile.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class Deposit implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "deposit";

    private DepositListener listener;

    public Deposit(DepositListener listener) {
        this.listener = listener;
    }

    public void buy(final String token, final String ponuda, final String kolicina, final String giftsalje, final String giftprima, final String giftporuka) {
        StringRequest request = new StringRequest(Request.Method.POST,
                Endpoint.BASE_URL + Endpoint.kupovina_depozit, this, this) {
            // Volley calls getParams when it builds the request body, not when buy runs, so the
            // captured final arguments are read only then. Gift fields are added only when all
            // three are non-empty.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("ponuda", ponuda);
                params.put("kolicina", kolicina);
                if (!giftsalje.equals("") && !giftprima.equals("") && !giftporuka.equals("")) {
                    params.put("giftsalje", giftsalje);
                    params.put("giftprima", giftprima);
                    params.put("giftporuka", giftporuka);
                }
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
        // The reply body is ignored, so every successful status gives the same confirmation text.
        listener.onDepositBuy("Uspješno ste kupili ponudu putem Vašeg depozita.");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String err_message = "Došlo je do greške!";
        // Status 403 and status 400 each get their own message. A missing network response, or any
        // other status, keeps the generic text.
        if (error.networkResponse != null && error.networkResponse.statusCode == 403)
            err_message = "Poštovani, Vaš nalog je privremeno blokiran. Za više informacija obratite se našoj službi podrške.";
        else if (error.networkResponse != null && error.networkResponse.statusCode == 400)
            err_message = "Ponuda je istekla ili nemate dovoljno sredstava za kupovinu ili ste prekoračili maksimalni broj kupona.";
        listener.onDepositBuyError(err_message);
    }
}
