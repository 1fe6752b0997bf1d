/*
 * Carries a wallet balance as a raw string with no setter; any parsing or formatting belongs to
 * the caller.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * Wallet information.
 */
public class MalletInfoModel implements Serializable {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
