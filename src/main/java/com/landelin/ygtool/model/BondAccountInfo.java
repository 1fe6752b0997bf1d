/*
 * Carries an account's id, name and account as strings, with getters only, so the values are the
 * ones filled in as parsed.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A bound withdrawal account.
 */
public class BondAccountInfo implements Serializable {
    private String id;
    private String name;
    private String account;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }
}
