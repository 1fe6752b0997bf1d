package com.landelin.ygtool.sdk.net;

/**
 * The one setting that points the app at another server: the system property ygtool.server (an
 * origin such as http://127.0.0.1:8099). When it is set, every address keeps its path and goes to
 * that origin; when it is absent, addresses stay as the code names them.
 */
public class ServerSetting {
    public static final String PROPERTY = "ygtool.server";

    public static String address(String url) {
        String origin = System.getProperty(PROPERTY);
        if (origin == null || origin.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return origin.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }
}
