/*
 * Callbacks through which Ponude reports the parsed offers or an error.
 */
package com.ellebex.mobile.rest;

import com.ellebex.mobile.model.Ponuda;

import java.util.ArrayList;

public interface PonudeListener {

    void onMenuGet(ArrayList<Ponuda> ponude);

    void onMenuGetError(String errorMessage);
}
