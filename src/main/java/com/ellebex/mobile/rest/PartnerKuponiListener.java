/*
 * Callbacks through which PartnerKuponi reports a parsed coupon list or a fixed error message.
 */
package com.ellebex.mobile.rest;

import com.ellebex.mobile.model.Kupon;

import java.util.ArrayList;

public interface PartnerKuponiListener {
    void onPartnerKuponiGet(ArrayList<Kupon> kuponi);
    void onPartnerKuponiGetError(String errorMessage);
}
