/*
 * Checks that ApiResponse reports an error only for a code above zero, keeping that code and its
 * message. A code of zero or a negative code gives code 0 and "No error", dropping the given
 * message.
 */
package io.chirp.api;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApiResponseTest {

    @Test
    public void onlyAPositiveCodeIsAnError() {
        ApiResponse refused = new ApiResponse(401, "Licence refused");
        assertTrue(refused.getHasError());
        assertEquals(401, refused.getError().getCode());
        assertEquals("Licence refused", refused.getError().getMessage());
        for (int code : new int[]{0, -1}) {
            ApiResponse fine = new ApiResponse(code, "ignored");
            assertFalse(fine.getHasError());
            assertEquals(0, fine.getError().getCode());
            assertEquals("No error", fine.getError().getMessage());
        }
    }
}
