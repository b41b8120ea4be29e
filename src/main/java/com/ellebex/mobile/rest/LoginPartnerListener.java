/*
 * Callbacks through which LoginPartner reports the token or an error message.
 */
package com.ellebex.mobile.rest;

public interface LoginPartnerListener {
    public void onPartnerTokenGet(String result);

    public void onPartnerTokenGetError(String error);
}
