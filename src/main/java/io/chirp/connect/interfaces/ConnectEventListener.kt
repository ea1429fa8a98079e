package io.chirp.connect.interfaces

/**
 * An interface to be implemented to handle ChirpConnect events
 */
interface ConnectEventListener {
    /**
     * This callback is triggered when the SDK starts sending a payload
     *
     * @param payload The payload that the SDK is attempting to send
     * @param channel In which the data is transmitted
     */
    fun onSending(payload: ByteArray, channel: Int)

    /**
     * This callback is triggered when the SDK has finished sending a payload
     *
     * @param payload The payload that the SDK has sent
     * @param channel In which the data was transmitted
     */
    fun onSent(payload: ByteArray, channel: Int)

    /**
     * This callback is triggered when the SDK has received a payload
     *
     * @param payload The payload received by the SDK
     * @param channel From which the data was received
     */
    fun onReceived(payload: ByteArray?, channel: Int)

    /**
     * This callback is triggered when the SDK has detected a transmission
     * but is still receiving and decoding the payload
     *
     * @param channel In which the data was received.
     */
    fun onReceiving(channel: Int)

    /**
     * This callback is triggered when the ChirpConnect state has changed
     *
     * @param oldState The old ChirpConnect state
     * @param newState The new ChirpConnect state
     */
    fun onStateChanged(oldState: Int, newState: Int)

    /**
     * This callback is triggered when the system volume changes
     *
     * @param oldVolume The old system volume
     * @param currentVolume The new system volume
     */
    fun onSystemVolumeChanged(oldVolume: Int, currentVolume: Int)
}
