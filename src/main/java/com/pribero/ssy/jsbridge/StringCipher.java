/*
 * Each getInstance builds a new AES key from the UTF-8 bytes of the given string; encode creates a
 * new Cipher on every call and returns Base64 without line breaks.
 */
package com.pribero.ssy.jsbridge;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the log-in password before it is sent: AES with the given 16-character key, as Base64.
 */
public class StringCipher {

    public static final String DEFAULT_KEY = "ssy-login-cipher";

    private final SecretKeySpec key;

    private StringCipher(String key) {
        // AES accepts only 16, 24 or 32 key bytes; any other length makes Cipher.init throw, which
        // encode rethrows as IllegalStateException.
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public static StringCipher getInstance(String key) {
        return new StringCipher(key);
    }

    public String encode(String text) {
        try {
            // PKCS5 padding makes the output a whole number of 16-byte blocks; for example a
            // 5-byte password becomes 16 bytes, which Base64 turns into 24 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
