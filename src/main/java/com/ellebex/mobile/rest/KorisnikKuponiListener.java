/*
 * Callbacks through which KorisnikKuponi reports the coupon list or an error message.
 */
package com.ellebex.mobile.rest;

import com.ellebex.mobile.model.Kupon;

import java.util.ArrayList;

public interface KorisnikKuponiListener {
    public void onKuponiGet(ArrayList<Kupon> result);

    public void onKuponiGetError(String error);
}
