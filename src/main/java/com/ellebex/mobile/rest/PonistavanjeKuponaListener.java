/*
 * Callbacks for coupon cancellation: a success message with list position, or an error.
 */
package com.ellebex.mobile.rest;

public interface PonistavanjeKuponaListener {
    void onRequest(String result, int pos);
    void onRequestError(String errorMessage);
}
