package com.landelin.ygtool.activity.pay;

/**
 * Base64 for the payment signatures: a key text in, signature bytes out as one line of text.
 */
public final class Base64 {

    private Base64() {
    }

    /** Decodes standard Base64 text; line breaks and other whitespace in the text are skipped. */
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    /** Encodes bytes as standard Base64 on one line, with padding. */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
