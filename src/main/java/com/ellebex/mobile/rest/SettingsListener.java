/*
 * Callbacks receiving Settings' fixed success or failure message.
 */
package com.ellebex.mobile.rest;

public interface SettingsListener {
    void onSuccess(String msg);
    void onFailure(String msg);
}
