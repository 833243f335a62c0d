/*
 * Hashes a string to a 32-character lower-case hex MD5.
 */
package com.landeza.integrate.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class CryptogramUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String encryptMD5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the digest as unsigned. %032x restores the leading
            // zeros that BigInteger drops, so a digest starting with byte 0x00 still gives 32
            // characters beginning 00.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
