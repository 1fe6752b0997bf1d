/*
 * Produces an RSA signature over SHA-1 for a string. The private key is passed in Base64 as
 * PKCS#8, and the content is signed as UTF-8 bytes.
 */
package com.landelin.ygtool.activity.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

    private static final String ALGORITHM = "RSA";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    private static final String DEFAULT_CHARSET = "UTF-8";


    /**
     * Decodes the key with the package's Base64 class, builds the private key, signs the content
     * bytes and returns the signature Base64-encoded.
     */
    public static String sign(String content, String privateKey) {
        String charset = DEFAULT_CHARSET;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception along the way, such as a malformed key, is printed and ends in null, so
        // callers must check for null.
        return null;
    }
    
}
