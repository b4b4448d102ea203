/*
 * Hashes a string with SHA-256 and returns the digest as hex text through HexUtils. It returns
 * null, after logging, if the algorithm is unavailable.
 */
package com.evmeria.raymanga.utils;

import com.evmeria.raymanga.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptUtils {
    private static final String TAG = "CryptUtils";

    public static String encryptSHA(String comment) {
        // getBytes() converts the text using the platform's default charset.
        byte[] commentBytes = comment.getBytes();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(commentBytes);
            return HexUtils.byteArrayToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e);
        }

        return null;
    }
}
