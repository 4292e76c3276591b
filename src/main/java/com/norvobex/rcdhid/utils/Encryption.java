/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding, using the key string's UTF-8 bytes
 * as the key, and returns the plaintext as UTF-8.
 */
package com.norvobex.rcdhid.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts the servers' encrypted answers: AES with the key's bytes, Base64 text. */
public class Encryption {

    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key must encode to 16, 24 or 32 bytes; otherwise init throws.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            FLogger.Ex("decrypt", e);
            // Any failure, whether bad Base64, a bad key or bad padding, is logged and returns "".
            return "";
        }
    }
}
