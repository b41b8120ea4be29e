/*
 * Sends a card-purchase order as a JSON POST through the app's shared Volley queue and reports the
 * outcome to a CardListener. A caller creates the object with a listener and calls buy. Volley
 * later calls onResponse or onErrorResponse on this same object, and each passes one string to the
 * listener. cancelRequest targets pending requests by the same tag that buy uses.
 */
package com.ellebex.mobile.rest;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ellebex.mobile.app.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Card implements Response.Listener<JSONObject>, Response.ErrorListener {
    private static final String TAG = "card";

    private CardListener listener;

    public Card(CardListener listener) {
        this.listener = listener;
    }

    /**
     * The three gift fields are sent only when all three are non-empty. If any of them is "", the
     * order carries just token, ponuda and kolicina. A null gift argument throws
     * NullPointerException here, before any request is built.
     */
    public void buy(final String token, final String ponuda, final String kolicina, final String giftsalje, final String giftprima, final String giftporuka) {
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("token", token);
        jsonParams.put("ponuda", ponuda);
        jsonParams.put("kolicina", kolicina);
        if (!giftsalje.equals("") && !giftprima.equals("") && !giftporuka.equals("")) {
            jsonParams.put("giftsalje", giftsalje);
            jsonParams.put("giftprima", giftprima);
            jsonParams.put("giftporuka", giftporuka);
        }
        Log.e("PONUDA: ", ponuda);
        Log.e("KOLICINA: ", kolicina);

        // Unlike Deposit, the parameters travel as a JSON body, not as form fields.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Endpoint.BASE_URL + Endpoint.kupovina_kartica,
                new JSONObject(jsonParams), this, this);

        // Asks the application singleton to cancel requests under this class's tag, then queues
        // the new one under the same tag. The tag is static, so every Card instance shares it.
        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(request, TAG);
    }

    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onResponse(JSONObject response) {
        // The whole JSON reply goes on in string form, with no field read here.
        listener.onCardBuy(response.toString());
    }

    /**
     * Whatever the error, the listener ends up with the same fixed message. Reading the body of a
     * server error does not change what is reported.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        NetworkResponse response = error.networkResponse;
        if(error instanceof ServerError && response != null){
            String parsedResponse = "";
            try {
                parsedResponse = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                JSONObject result = new JSONObject(parsedResponse);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onCardBuyError("Došlo je do greške!");
    }
}
