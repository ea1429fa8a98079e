package io.chirp.connect.models

/**
 * The result of an SDK call: its code (CHIRP_CONNECT_OK on success) and a message
 */
class ChirpError(val code: ChirpErrorCode, val message: String) {
    // A native code without an entry becomes CHIRP_CONNECT_UNKNOWN_ERROR; its message keeps the number
    constructor(code: Int) : this(
        ChirpErrorCode.fromInt(code) ?: ChirpErrorCode.CHIRP_CONNECT_UNKNOWN_ERROR,
        ChirpErrorCode.fromInt(code)?.name ?: "Unknown error $code"
    )

    constructor(code: ChirpErrorCode) : this(code, code.name)
}
