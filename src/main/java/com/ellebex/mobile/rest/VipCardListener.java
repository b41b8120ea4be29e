/*
 * Callbacks receiving VipCard's success or error message.
 */
package com.ellebex.mobile.rest;

public interface VipCardListener {
    void onRequest(String msg);
    void onRequestError(String msg);
}
