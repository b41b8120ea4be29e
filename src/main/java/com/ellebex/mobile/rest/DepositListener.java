/*
 * Callbacks through which Deposit reports a fixed success or error message.
 */
package com.ellebex.mobile.rest;

public interface DepositListener {
    public void onDepositBuy(String result);

    public void onDepositBuyError(String error);
}
