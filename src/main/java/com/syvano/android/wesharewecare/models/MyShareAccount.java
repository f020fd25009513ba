/*
 * Holds the fund balance as a String, which PaymentActivity shows in a TextView unchanged.
 */
package com.syvano.android.wesharewecare.models;

public class MyShareAccount {

    private String accountBalance;

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
}
