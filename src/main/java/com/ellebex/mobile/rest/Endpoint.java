/*
 * Holds the server's base address and the relative API paths as constants. SITE_URL comes from the
 * "ellebex.url" system property when it is set, else from a built-in default, and BASE_URL appends
 * "api/" to it. Callers join BASE_URL with a path and replace _TOKEN_ with the user's token, as
 * Korisnik and KorisnikKuponi do.
 */
package com.ellebex.mobile.rest;

/**
 * Provides endpoints for the app
 */

public class Endpoint {
    public static final String SITE_URL = System.getProperty("ellebex.url", "https://www.ellebex.com/");
    /**
     * No separator is added here, so a SITE_URL set by property needs its trailing slash.
     */
    public static final String BASE_URL = SITE_URL + "api/";
    public static final String login_korisnik = "login/korisnik";
    public static final String login_partner = "login/partner";
    public static final String register = "register";
    public static final String korisnik = "korisnik/_TOKEN_";
    public static final String kuponi = "korisnik/kuponi/_TOKEN_";
    public static final String vip_kartica = "korisnik/vipkartica";
    public static final String ponude = "ponude";
    public static final String kupovina_depozit = "kupovina/depozit";
    public static final String kupovina_kartica = "kupovina/kartica";
    public static final String nova_lozinka = "korisnik/novalozinka";
    public static final String partner = "partner/_TOKEN_";
    public static final String partner_ponude = "partner/ponude/_TOKEN_";
    public static final String partner_kuponi = "partner/kuponi/_TOKEN_";
    public static final String ponistavanje_kupona = "partner/ponistikupon";
    public static final String settings = "korisnik/profil/_TOKEN_";
}
