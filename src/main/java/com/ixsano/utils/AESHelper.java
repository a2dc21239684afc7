package com.ixsano.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request payloads for the Netty API with AES (CBC, PKCS5 padding), Base64 encoded.
 * The key and IV are not kept in the source; without them the payload is returned unchanged,
 * as the other payload encryptors of SecurityHandler do.
 */
public class AESHelper {

    private static final String NETTY_API_KEY = "";
    private static final String NETTY_API_IV = "";

    public static String publicEncryptNettyApiPayload(String payload) {
        if (payload == null || NETTY_API_KEY.isEmpty() || NETTY_API_IV.isEmpty()) {
            return payload;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(NETTY_API_KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(NETTY_API_IV.getBytes("UTF-8")));
            byte[] encrypted = cipher.doFinal(payload.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return payload;
        }
    }
}
