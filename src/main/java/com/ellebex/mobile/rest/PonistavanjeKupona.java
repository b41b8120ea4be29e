/*
 * Sends a POST asking the server to cancel a coupon by token and code, then reports back with the
 * coupon's list position. Volley calls getParams when it builds the body, so the token and code
 * are captured from the call. Any successful response counts as cancelled, whatever its body, and
 * any error gives a fixed message.
 */
package com.ellebex.mobile.rest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellebex.mobile.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class PonistavanjeKupona implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = "ponistavanje_kupona";
    private PonistavanjeKuponaListener listener;
    private int pos; //pozicija Kupona u listi

    public PonistavanjeKupona(PonistavanjeKuponaListener listener){
        this.listener = listener;
    }

    public void request(final String token, final String kod, int pos){
        String url = Endpoint.BASE_URL + Endpoint.ponistavanje_kupona;

        // The anonymous subclass supplies form parameters, and the final arguments are captured
        // for when Volley builds the body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, this, this){
            @Override
            protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("kod", kod);
                    return params;
            }
        };
        // pos is a single field, and a new request cancels the pending one, so the position that
        // is reported always belongs to the latest call.
        this.pos = pos;
        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    public void cancelRequest(){
        MyApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onResponse(String response) {
        // The response body is ignored, so any 2xx reply is reported as a successful cancellation.
        listener.onRequest("Kupon je uspješno poništen", pos);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onRequestError("Došlo je do greške, kupon nije poništen!");
    }
}
