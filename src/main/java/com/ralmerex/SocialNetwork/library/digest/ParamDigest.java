/*
 * Static text encryption helper that turns every failure inside, including a null key or text,
 * into DigestException.
 */
package com.ralmerex.SocialNetwork.library.digest;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ParamDigest {

    /**
     * AES/ECB/PKCS5Padding with the UTF-8 bytes of key, the result as Base64 text.
     */
    public static String aesEncrpt(String key, String text) throws DigestException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 byte count must be 16, 24 or 32, otherwise init throws and the call
            // ends in DigestException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 text free of line breaks.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new DigestException(e);
        }
    }
}
