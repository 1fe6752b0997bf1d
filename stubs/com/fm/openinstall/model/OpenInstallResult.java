// Stand-in for the install-attribution service's error result, which no registry serves: a code and a message.
package com.fm.openinstall.model;

public class OpenInstallResult {

    public static final int NOT_FIRST_INSTALL = 1;
    public static final int URI_NULL = 2;
    public static final int HOST_NOT_PARSED = 3;

    private final int code;
    private final String message;

    public OpenInstallResult(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }

    @Override
    public String toString() {
        return "OpenInstallResult{code=" + code + ", message='" + message + "'}";
    }
}
