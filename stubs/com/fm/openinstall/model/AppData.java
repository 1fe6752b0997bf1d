// Stand-in for the data the install-attribution service returns (channel and custom data), which no registry serves: with no server both are empty strings. Serializable, because the app caches it.
package com.fm.openinstall.model;

import java.io.Serializable;

public class AppData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel == null ? "" : channel;
        this.data = data == null ? "" : data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
