/*
 * Stand-in of the market platform's own security library.
 */
package com.mpt.fm.market.security;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 
 * 摘要与签名：SHA-256的十六进制串，默认大写
 */
public final class SignatureUtils {

    public static String digest(String data) throws Exception {
        return digest(data, true);
    }

    public static String digest(String data, boolean upperCase) throws Exception {
        String hex = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"))));
        return upperCase ? hex.toUpperCase() : hex;
    }

    public static String signature(String cpId, String secretKey, String digest, long timestamp) throws Exception {
        return signature(cpId, secretKey, digest, timestamp, true);
    }

    public static String signature(String cpId, String secretKey, String digest, long timestamp, boolean upperCase) throws Exception {
        return digest(cpId + secretKey + digest + timestamp, upperCase);
    }
}
