/*
 * Static helpers that turn strings into ciphertext, digests, and hex or Base64 text, and back
 * again. A key string and an IV string are each built on first use from Base64 segments picked by
 * index arrays. They are then cached in static fields, so every later DES or AES call reuses them.
 * Most helpers catch every exception and return a fallback instead of throwing: usually their
 * input unchanged, and otherwise an empty string or null. The hex conversions and space padding
 * support the AES paths.
 */
package com.ixsano.presenter;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityHandler {

    /**
     * Pool of Base64 segments; KeyGenerator and InitialVectorGenerator decode the entries chosen
     * by their index arrays and join them.
     */
    private static String[] KEY_SEGMENTS = {	"", "", "", "", "",
                                                "", "", "", "",
                                                "", "", "", "",
                                                "", "", "", "",
                                                "", "", "", "",
                                                "", "", "",
                                                "", "", "", "",
                                                "", "", "", ""};

    /**
     * Positions in KEY_SEGMENTS, in order, that make up the key; with no entries the first lookup
     * throws and KeyGenerator returns an empty string.
     */
    private static int[] KEY_SPAC_INDEX = {};

    private static int[] IV_SPAC_INDEX = {};

    /**
     * Cached key and IV; an empty value means not yet built, and the cipher methods fill them on
     * first use.
     */
    private static String key = "";
    private static String iv = "";

    /**
     * Decrypts hex with AES/CBC without padding, using the cached key and IV bytes in the default
     * charset. The data must be whole 16-byte blocks, the IV 16 bytes and the key 16, 24 or 32
     * bytes. Any failure returns encryptedHex unchanged.
     */
    public static String DecryptData(String encryptedHex) {
        try {
            Cipher AES_Cipher;

            AES_Cipher = Cipher.getInstance("AES/CBC/NoPadding");

			/* Checking for key and initialization vector */
            if(iv.equals("")) {
                // Built once; later calls reuse the cached values.
                iv = SecurityHandler.InitialVectorGenerator(0);
            }

            if(key.equals("")) {
                key = SecurityHandler.KeyGenerator(0);
            }

            AlgorithmParameterSpec AES_InitializationVectorSpecs = new IvParameterSpec(iv.getBytes());
            AES_Cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), AES_InitializationVectorSpecs);
            byte[]	AES_EncryptedData = AES_Cipher.doFinal(hexToBytes(encryptedHex));

            // Counts every zero byte from the last index down to index 1 and cuts that many bytes
            // off the end. For example, decrypted bytes 41 42 00 00 give zeroBytes 2 and the text
            // "AB".
            if(AES_EncryptedData.length > 0) {
                int zeroBytes = 0;
                for(int i = AES_EncryptedData.length - 1; i > 0; i--) {
                    if(AES_EncryptedData[i] == 0) {
                        zeroBytes++;
                    }
                }

                if(zeroBytes > 0) {
                    byte[] AES_DataWithoutPadding = new byte[AES_EncryptedData.length - zeroBytes];
                    System.arraycopy(AES_EncryptedData, 0, AES_DataWithoutPadding, 0, (AES_EncryptedData.length - zeroBytes));
                    AES_EncryptedData = AES_DataWithoutPadding;
                }
            }

            String AES_DecodedText = new String(AES_EncryptedData);

            return AES_DecodedText;

    	} catch (Exception e) {

		}

        return encryptedHex;
    }

    /**
     * Reverses EncryptText by Base64-decoding and then DES-decrypting. DESKeySpec takes the first
     * 8 UTF-8 bytes of the cached key and throws if there are fewer. Malformed Base64 or any other
     * failure returns encryptedText unchanged.
     */
    public static String DecryptText(String encryptedText) {
        String decodedText = "";
        try {
			/* Base64 decoding the string */
            byte[] message = Base64.decode(encryptedText, Base64.DEFAULT);

			/* Generating key using the key string of this class */
            if(key.equals("")) {
                key = SecurityHandler.KeyGenerator(0);
            }

            DESKeySpec DES_KeySpec = new DESKeySpec(key.getBytes("UTF8"));
            SecretKeyFactory DES_KeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey DES_Key = DES_KeyFactory.generateSecret(DES_KeySpec);

            Cipher DES_Cipher = Cipher.getInstance("DES");
            DES_Cipher.init(Cipher.DECRYPT_MODE, DES_Key);
            byte[] base64EncryptedText = DES_Cipher.doFinal(message);
            decodedText = new String(base64EncryptedText);

        } catch (Exception e) {
            return encryptedText;
        }

        return decodedText;
    }

    /**
     * Encrypts with DES under the same cached key as DecryptText and returns Base64.DEFAULT text,
     * which wraps long output and ends with a newline. On failure the plain text comes back
     * unchanged.
     */
    @SuppressLint("TrulyRandom")
    public static String EncryptText(String plainText)
    {
        String encryptedData = "";
        try {
            if (key.equals("")) {
                key = SecurityHandler.KeyGenerator(0);
            }

            DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // From here on, this local key shadows the static key field.
            SecretKey key = keyFactory.generateSecret(keySpec);

            byte[] message = plainText.getBytes("UTF8");


            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] base64encryptedData = cipher.doFinal(message);
            encryptedData = Base64.encodeToString(base64encryptedData, Base64.DEFAULT);

        } catch (Exception e) {
            return plainText;
        }

        return encryptedData;
    }

    /**
     * Recursion builds the tail from segmentIndex + 1 first, then prepends this position's decoded
     * segment, so segments appear in IV_SPAC_INDEX order. For indices {2, 0}, call 1 returns
     * decode(seg 0) and call 0 returns decode(seg 2) + decode(seg 0).
     */
    public static String InitialVectorGenerator(int segmentIndex)
    {
        String initialVector = "";

        try {
            if (segmentIndex < IV_SPAC_INDEX.length - 1) {
                initialVector = SecurityHandler.InitialVectorGenerator(segmentIndex + 1);
            }

            // If this lookup or decode throws, the tail already built is kept, so only this
            // segment is dropped.
            initialVector = new String(Base64.decode(KEY_SEGMENTS[IV_SPAC_INDEX[segmentIndex]], Base64.DEFAULT)) + initialVector;

        } catch (Exception e) {

        }
        return initialVector;
    }

    /**
     * Same recursive assembly, driven by KEY_SPAC_INDEX; the result is the key used by
     * DecryptData, DecryptText and EncryptText.
     */
    public static String KeyGenerator(int segmentIndex)
    {
        String generatedKey = "";

        try {
            if (segmentIndex < KEY_SPAC_INDEX.length - 1) {
                generatedKey = SecurityHandler.KeyGenerator(segmentIndex + 1);
            }

            generatedKey = new String(Base64.decode(KEY_SEGMENTS[KEY_SPAC_INDEX[segmentIndex]], Base64.DEFAULT)) +	generatedKey;

        } catch (Exception e) {

        }

        return generatedKey;
    }

    /**
     * Hashes the default-charset bytes with the algorithm named below and returns lowercase hex;
     * if obtaining the digest or hashing fails, urlString is returned.
     */
    public static String MD5Encryption(String urlString)
    {
        String md5String = urlString;

        try {
            MessageDigest messageDigest;
            StringBuffer stringBuffer = new StringBuffer();
            byte[] digestedData;

            messageDigest = MessageDigest.getInstance("");
            messageDigest.update(urlString.getBytes());
            digestedData = messageDigest.digest();

            for(int i = 0; i<digestedData.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1. So
                // 0x05 gives "105" and then "05", and -1 masks to 0xff, giving "1ff" and then
                // "ff".
                stringBuffer.append(Integer.toString((digestedData[i] & 0xFF) + 0x100, 16).substring(1));
            }

            md5String = stringBuffer.toString();

        } catch (Exception e) {

        }

        return md5String;
    }

    public static String bytesToHex(byte[] bytes)
    {
        if (bytes == null)
        {
            return null;
        }
        else
        {
            int len = bytes.length;
            String buffer = "";
            for (int i = 0; i < len; i++)
            {
                // Bytes below 0x10 get a leading zero, so each byte is two characters, for example
                // 10 becomes "0a".
                if (((int) bytes[i] & 0xFF) < 0x10) {
                    buffer += "0" + Integer.toHexString((int) bytes[i] & 0xFF);
                }
                else {
                    buffer += Integer.toHexString((int) bytes[i] & 0xFF);
                }
            }

            return buffer;
        }
    }

    /**
     * Returns "1-" plus the Base64 of the UTF-8 bytes, with DEFAULT line wrapping and a trailing
     * newline; a failure such as a null key gives an empty string.
     */
    public static String getBase64EncryptedKeyForCloudFront(String key) {
        String base64EncyptedKey = "";
        try {
            byte[] buffer = key.getBytes("UTF-8");
            base64EncyptedKey = "1-" + Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch(Exception e) {

        }
        return base64EncyptedKey;
    }

    /**
     * Makes a new random 2048-bit RSA pair on each call; returns null if RSA is unavailable.
     */
    public static KeyPair getKeyPair() {
        KeyPair randomGeneratedKeyPair = null;
        try {
            KeyPairGenerator keyPairGenerator;
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(2048);
            randomGeneratedKeyPair = keyPairGenerator.generateKeyPair();
        } catch(Exception e) {

        }

        return randomGeneratedKeyPair;
    }

    /**
     * Two hex digits per byte, so "0aff" gives {0x0a, (byte) 0xff}. Null or fewer than 2
     * characters gives null, an odd last character is ignored, and non-hex digits throw
     * NumberFormatException uncaught.
     */
    public static byte[] hexToBytes(String string) {
        if (string == null)
        {
            return null;
        }
        else
        {
            int len = string.length();
            if (len < 2)
            {
                return null;
            }
            else
            {
                byte[] buffer = new byte[len / 2];
                for (int i = 0; i < buffer.length; i++)
                {
                    buffer[i] = (byte)Integer.parseInt(
                            string.substring(i * 2, i * 2 + 2), 16);
                }
                return buffer;
            }
        }
    }

    /**
     * Adds 16 - length % 16 spaces, always at least one, so 20 chars become 32 and 32 chars become
     * 48. The count is in chars, so it fills whole AES blocks only when each char is one UTF-8
     * byte.
     */
    private static String padString(String source)
    {
        int padChar = 16 - (source.length() % 16);
        for (int i = 0; i < padChar; i++)
        {
            source += " ";
        }
        return source;
    }

    private static String PUBLIC_KEY = "";
    /**
     * RSA without padding needs the payload no longer than the key's modulus in bytes, or doFinal
     * throws; any failure returns the payload unchanged.
     */
    public static String publicEncryptApiPayload(String _userPayload)
    {
        String _encryptedPayload = _userPayload;
        try {
            byte[] raw = android.util.Base64.decode(PUBLIC_KEY, android.util.Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(raw);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            _encryptedPayload = Base64.encodeToString(cipher.doFinal(_userPayload.getBytes()), Base64.DEFAULT);

        } catch(Exception e) {
            return _encryptedPayload;
        }

        return _encryptedPayload;
    }

    /**
     * Pads, encrypts with AES/CBC, then Base64- and URL-encodes the result. On failure the message
     * is returned, already padded if padString succeeded.
     */
    public static String publicEncryptPHPApiPayload(String message)
    {
        String _encryptedText = "";
        try {

            message = padString(message);
            IvParameterSpec iv = new IvParameterSpec(getPHPAPIIV().getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(getPHPAPIKey().getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encryptedData = cipher.doFinal(message.getBytes("UTF-8"));
            String encryptedText = Base64.encodeToString(encryptedData, Base64.DEFAULT);
            _encryptedText = java.net.URLEncoder.encode(encryptedText, "UTF-8");

        } catch(Exception e) {
            return message;
        }

        return _encryptedText;
    }

    /**
     * AES/CBC needs the UTF-8 bytes of this IV to be exactly 16 long.
     */
    private static String getPHPAPIIV()
    {
        return "";
    }

    private static String getPHPAPIKey()
    {
        return "";
    }
}
