/*
 * Callbacks through which Card reports a purchase reply or an error message.
 */
package com.ellebex.mobile.rest;

public interface CardListener {
    public void onCardBuy(String result);

    public void onCardBuyError(String error);
}
