// Stand-in for the PayU checksum helper: SHA-512 of a "|"-joined string, as a hex string.
package com.payu.india.Extras;

import java.security.MessageDigest;

public class PayUChecksum {

    public String calculateHash(String hashString) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(hashString.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
