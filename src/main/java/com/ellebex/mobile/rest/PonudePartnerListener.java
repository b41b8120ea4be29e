/*
 * Callbacks through which PonudePartner delivers parsed offers or a fixed error message.
 */
package com.ellebex.mobile.rest;

import com.ellebex.mobile.model.Ponuda;

import java.util.ArrayList;

public interface PonudePartnerListener {
    void onPonudeGet(ArrayList<Ponuda> ponude);
    void onPonudeGetError(String msg);
}
