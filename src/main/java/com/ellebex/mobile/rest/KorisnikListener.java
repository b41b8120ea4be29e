/*
 * Callbacks through which Korisnik reports the parsed User or an error message.
 */
package com.ellebex.mobile.rest;

import com.ellebex.mobile.model.User;

public interface KorisnikListener {
    public void onKorisnikGet(User result);

    public void onKorisnikGetError(String error);
}
