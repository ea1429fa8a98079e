package io.chirp.connect.models

/**
 * An enumeration for ChirpConnect states
 */
enum class ChirpConnectState(val code: Int) {
    /**
     * The ChirpConnect object has not been created
     */
    CHIRP_CONNECT_STATE_NOT_CREATED(0),

    /**
     * The ChirpConnect object has been created but not started
     */
    CHIRP_CONNECT_STATE_STOPPED(1),

    /**
     * The ChirpConnect object has started but audio processing is not running
     */
    CHIRP_CONNECT_STATE_PAUSED(2),

    /**
     * The ChirpConnect object is running and ready to send or receive payloads
     */
    CHIRP_CONNECT_STATE_RUNNING(3),

    /**
     * The ChirpConnect object is currently sending a payload
     */
    CHIRP_CONNECT_STATE_SENDING(4),

    /**
     * The ChirpConnect object is currently receiving a payload
     */
    CHIRP_CONNECT_STATE_RECEIVING(5);

    /**
     * Each state has its own code, so the map holds exactly one entry per code.
     */
    companion object {
        // Associate the enum with its int value
        private val map = ChirpConnectState.values().associateBy(
            ChirpConnectState::code
        )

        /**
         * Maps a raw state code to its entry despite the name, which suggests a byte. Any code
         * outside 0 to 5 gives null, which callers must handle.
         */
        fun fromByte(type: Int) = map[type]
    }
}
