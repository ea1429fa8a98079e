/*
 * Checks that Utils.generateHash returns the lowercase hex SHA-512 of the payment fields joined by
 * pipes and followed by the salt. The test computes the expected digest itself and compares the
 * two strings.
 */
package com.dalterio.earlyshuttle.Constants;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class UtilsTest {

    @Test
    public void payUHashIsSha512OfTheDocumentedFieldOrder() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", "testkey");
        params.put("txnid", "TXN1700000000001");
        params.put("amount", "60");
        params.put("productinfo", "Shuttle ride");
        params.put("firstname", "Asha");
        params.put("email", "asha@mail.test");
        params.put("udf1", "42");
        params.put("phone", "9812345678");
        // The expected text is key, txnid, amount, productinfo, firstname, email and udf1, then a
        // run of empty fields, then the salt. Phone is in the map but takes no part in the text.
        String text = "testkey|TXN1700000000001|60|Shuttle ride|Asha|asha@mail.test|42||||||||||testsalt";
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
        // Sixty-four digest bytes give 128 hex digits. %0128x pads the unsigned BigInteger to that
        // width so a leading zero byte is not lost.
        assertEquals(String.format("%0128x", new BigInteger(1, digest)), Utils.generateHash(params, "testsalt"));
    }
}
