/*
 * Callbacks through which LoginKorisnik reports the token or an error message.
 */
package com.ellebex.mobile.rest;

public interface LoginKorisnikListener {
    public void onKorisnikTokenGet(String result);

    public void onKorisnikTokenGetError(String error);
}
