/*
 * Callbacks through which PartnerREST reports the fetched partner or an error.
 */
package com.ellebex.mobile.rest;

import com.ellebex.mobile.model.Partner;

public interface PartnerListener {
    void onPartnerGet(Partner partner);
    void onPartnerGetError(String errorMessage);
}
