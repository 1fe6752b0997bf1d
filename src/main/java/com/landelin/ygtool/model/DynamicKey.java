/*
 * Serializable holder of three strings, vendorKey, channelName and a DynamicKey value, each with a
 * plain getter and setter.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

public class DynamicKey implements
        Serializable {
    private String vendorKey;
    private String channelName;
    /**
     * The field shares its name with the class; in the setter the bare name DynamicKey resolves to
     * this field because the parameter is dynamicKey.
     */
    private String DynamicKey;

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDynamicKey() {
        return DynamicKey;
    }

    public void setDynamicKey(String dynamicKey) {
        DynamicKey = dynamicKey;
    }
}
