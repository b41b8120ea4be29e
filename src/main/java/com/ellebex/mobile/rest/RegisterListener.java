/*
 * Callbacks receiving Register's user-facing success or error message.
 */
package com.ellebex.mobile.rest;

public interface RegisterListener {
    void onRegister(String msg);
    void onRegisterError(String msg);
}
