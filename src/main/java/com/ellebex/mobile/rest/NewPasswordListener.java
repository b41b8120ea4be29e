/*
 * Callbacks through which NewPassword reports its success or error message.
 */
package com.ellebex.mobile.rest;

public interface NewPasswordListener {
    public void onRequest(String result);

    public void onRequestError(String error);
}
