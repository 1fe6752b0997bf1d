package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A hot search keyword for goods.
 */
public class SearchKeyModel implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }
}
