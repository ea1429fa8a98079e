package io.chirp.connect.models

/**
 * Exposing the SDK error codes
 */
enum class ChirpErrorCode(val code: Int) {
    /**
     * Operation succeeded
     */
    CHIRP_CONNECT_OK(0),

    /**
     * Out of memory
     */
    CHIRP_CONNECT_OUT_OF_MEMORY(1),

    /**
     * ChirpConnect object is not initialised with credentials
     */
    CHIRP_CONNECT_NOT_INITIALISED(2),

    /**
     * ChirpConnect object is not started or not running
     */
    CHIRP_CONNECT_NOT_RUNNING(3),

    /**
     * ChirpConnect object is already started or running
     */
    CHIRP_CONNECT_ALREADY_RUNNING(4),

    /**
     * ChirpConnect object is not running
     */
    CHIRP_CONNECT_ALREADY_STOPPED(5),

    /**
     * The sample rate is not supported
     */
    CHIRP_CONNECT_INVALID_SAMPLE_RATE(20),

    /**
     * The buffer is NULL or empty
     */
    CHIRP_CONNECT_NULL_BUFFER(21),

    /**
     * NULL pointer
     */
    CHIRP_CONNECT_NULL_POINTER(22),

    /**
     * The requested channel is not supported
     */
    CHIRP_CONNECT_CHANNEL_NOT_SUPPORTED(23),

    /**
     * The requested frequency correction factor is out of range
     */
    CHIRP_CONNECT_INVALID_FREQUENCY_CORRECTION(24),

    /**
     * The application key is invalid
     */
    CHIRP_CONNECT_INVALID_KEY(40),

    /**
     * The application secret is invalid
     */
    CHIRP_CONNECT_INVALID_SECRET(41),

    /**
     * The application key/secret combination is invalid
     */
    CHIRP_CONNECT_INVALID_CREDENTIALS(42),

    /**
     * The signature is missing
     */
    CHIRP_CONNECT_MISSING_SIGNATURE(43),

    /**
     * The signature is invalid
     */
    CHIRP_CONNECT_INVALID_SIGNATURE(44),

    /**
     * The config is missing or absent
     */
    CHIRP_CONNECT_MISSING_CONFIG(45),

    /**
     * The config is invalid
     */
    CHIRP_CONNECT_INVALID_CONFIG(46),

    /**
     * The config is expired
     */
    CHIRP_CONNECT_EXPIRED_CONFIG(47),

    /**
     * The SDK version does not match the required version in the config
     */
    CHIRP_CONNECT_INVALID_VERSION(48),

    /**
     * The project is invalid
     */
    CHIRP_CONNECT_INVALID_PROJECT(49),

    /**
     * The config contains a character not supported by the protocol
     */
    CHIRP_CONNECT_INVALID_CONFIG_CHARACTER(50),

    /**
     * Decode error: the payload is empty
     */
    CHIRP_CONNECT_PAYLOAD_EMPTY_MESSAGE(80),

    /**
     * Decode error: the payload is invalid
     */
    CHIRP_CONNECT_PAYLOAD_INVALID_MESSAGE(81),

    /**
     * Decode error: the payload contains unrecognized symbols
     */
    CHIRP_CONNECT_PAYLOAD_UNKNOWN_SYMBOLS(82),

    /**
     * Decode error: can't create payload
     */
    CHIRP_CONNECT_PAYLOAD_DECODE_FAILED(83),

    /**
     * Data error: payload too long
     */
    CHIRP_CONNECT_PAYLOAD_TOO_LONG(84),

    /**
     * Data error: payload too short
     */
    CHIRP_CONNECT_PAYLOAD_TOO_SHORT(85),

    /**
     * The volume is invalid
     */
    CHIRP_CONNECT_INVALID_VOLUME(99),

    /**
     * Unknown error
     */
    CHIRP_CONNECT_UNKNOWN_ERROR(100),

    /**
     * Network error
     */
    CHIRP_CONNECT_NETWORK_ERROR(105),

    /**
     * No network
     */
    CHIRP_CONNECT_NETWORK_NO_NETWORK(106),

    /**
     * Permissions not granted
     */
    CHIRP_CONNECT_NETWORK_PERMISSIONS_NOT_GRANTED(107),

    /**
     * Account disabled
     */
    CHIRP_CONNECT_ACCOUNT_DISABLED(110),

    /**
     * Audio read/write failed
     */
    CHIRP_CONNECT_AUDIO_IO(120);


    /**
     * Built once from every entry, keyed by code. If two entries shared a code, associateBy would
     * keep only the later one, so each code must stay unique. Codes sit in groups with gaps (0 to
     * 5, 20 to 24, 40 to 50, 80 to 85, then 99 and up), so a new entry must not reuse an existing
     * value.
     */
    companion object {
        // Associate the enum with its int value
        private val map =  values().associateBy(
            ChirpErrorCode::code
        )

        /**
         * Returns null for any code without an entry, including gap values such as 6 or 86;
         * nothing here maps these to CHIRP_CONNECT_UNKNOWN_ERROR. For example, fromInt(0) is
         * CHIRP_CONNECT_OK, fromInt(120) is CHIRP_CONNECT_AUDIO_IO and fromInt(121) is null.
         */
        fun fromInt(errorCode: Int) = map[errorCode]
    }
}
