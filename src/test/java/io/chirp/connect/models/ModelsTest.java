/*
 * Checks that every state and error code maps back to its own constant through the companion
 * lookups. A code with no constant gives null instead of throwing.
 */
package io.chirp.connect.models;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ModelsTest {

    @Test
    public void statesAndErrorCodesAreFoundByTheirCode() {
        for (ChirpConnectState state : ChirpConnectState.values())
            assertSame(state, ChirpConnectState.Companion.fromByte(state.getCode()));
        // Spot checks around the gaps: state 6 and -1 have no constant, nor do error codes 6, 86
        // and 121, while error code 110 is ACCOUNT_DISABLED.
        assertSame(ChirpConnectState.CHIRP_CONNECT_STATE_SENDING, ChirpConnectState.Companion.fromByte(4));
        assertNull(ChirpConnectState.Companion.fromByte(6));
        assertNull(ChirpConnectState.Companion.fromByte(-1));

        for (ChirpErrorCode code : ChirpErrorCode.values())
            assertSame(code, ChirpErrorCode.Companion.fromInt(code.getCode()));
        assertSame(ChirpErrorCode.CHIRP_CONNECT_ACCOUNT_DISABLED, ChirpErrorCode.Companion.fromInt(110));
        assertNull(ChirpErrorCode.Companion.fromInt(6));
        assertNull(ChirpErrorCode.Companion.fromInt(86));
        assertNull(ChirpErrorCode.Companion.fromInt(121));
    }
}
