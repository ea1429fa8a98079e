/*
 * Builds the PayU request hash from a parameter map and a salt: the single static method joins the
 * fields in a fixed order and digests the joined text.
 */
package com.dalterio.earlyshuttle.Constants;

import java.security.MessageDigest;
import java.util.HashMap;

public class Utils {

    /**
     * PayU request hash: SHA-512 in lower-case hex of
     * key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5||||||salt.
     * A missing param counts as empty.
     */
    public static String generateHash(HashMap<String, String> params, String salt) {
        String[] keys = {"key", "txnid", "amount", "productinfo", "firstname", "email", "udf1", "udf2", "udf3", "udf4", "udf5"};
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            text.append(value == null ? "" : value).append("|");
        }
        // Each of the eleven values already ends with a pipe, so these five more make six pipes
        // between udf5 and the salt.
        text.append("|||||").append(salt);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hash = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so each byte gives exactly
                // two hex digits; byte -1 becomes ff.
                hash.append(String.format("%02x", b & 0xff));
            }
            return hash.toString();
        } catch (Exception e) {
            // A missing SHA-512 algorithm or UTF-8 charset surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
