package io.chirp.connect

import android.content.Context
import android.media.AudioManager
import io.chirp.connect.interfaces.ConnectEventListener
import io.chirp.connect.interfaces.ConnectSetConfigListener
import io.chirp.connect.models.ChirpConnectState
import io.chirp.connect.models.ChirpError
import io.chirp.connect.models.ChirpErrorCode
import java.io.Closeable

/**
 * ChirpConnect interface which provides supporting functionality
 * for sending and receiving payloads of data via acoustic signaling.
 *
 * @param context Android Context
 * @param appKey key identifying this app
 * @param appSecret secret identifying this app
 */
class ChirpConnect(context: Context, appKey: String, appSecret: String) : Closeable {

    /**
     * Every public method delegates to this instance, so an exception from ChirpConnectCore's
     * constructor surfaces from this constructor and no instance is produced.
     */
    private var core: ChirpConnectCore = ChirpConnectCore(context, appKey, appSecret)

    /**
     * HIDDEN keeps this out of Kotlin resolution, but the method stays in the class file. It
     * forwards the payload together with its length.
     */
    @Deprecated("deprecated", level = DeprecationLevel.HIDDEN)
    fun asHexString(payload: ByteArray) = core.nativeInterface.qawHhinOSciyO(payload, payload.size)

    /**
     * HIDDEN keeps this out of Kotlin resolution, but the method stays in the class file.
     */
    @Deprecated("deprecated", level = DeprecationLevel.HIDDEN)
    fun isOfflineMode(): Boolean {
        return core.nativeInterface.AjRUHQPXwNKbw()
    }

    /**
     * Teardown order is: stop the engine, stop recording and playback, unregister the observer,
     * then make the final native call. The audio and observer references are null-checked, so this
     * also runs on an instance whose audio or observer was never set.
     */
    override fun close() {
        core.stop()
        core.audioOrNull()?.stopRecording()
        core.audioOrNull()?.stopPlayback()
        core.observerOrNull()?.let {
            core.appContext.contentResolver.unregisterContentObserver(it)
        }
        // The code wraps this result in a ChirpError but never returns it, because close() returns
        // Unit, so callers never see its code.
        ChirpError(core.nativeInterface.HYbDXbuhicfmQ())
    }

    /**
     * Retrieves the ChirpConnect API version.
     *
     * @return The version of the ChirpConnect SDK.
     */
    val version = ChirpConnectCore.getVersionInfo()

    /**
     * Returns the number of channels of the loaded config.
     *
     * @return The number of channels.
     */
    fun getChannelCount(): Int {
        return core.nativeInterface.atVtEBSSRKhis()
    }

    /**
     * Returns the state of the input channel.
     *
     * @param channel The channel to get the state of.
     * @return The state of the channel as a [ChirpConnectState] object.
     */
    fun getChannelState(channel: Int) =
        ChirpConnectState.fromByte(core.nativeInterface.gPycYEWKKztYy(channel))!!

    /**
     * Retrieves ideal payload sending duration for at uniform length.
     *
     * @param payloadLength length of the payload, in bytes
     * @return approximate chirp duration in seconds
     */
    fun getDurationForPayloadLength(payloadLength: Int): Float {
        return core.nativeInterface.NGNxzoxQmOaxx(payloadLength)
    }

    /**
     * Retrieves what protocol the ChirpConnect instance is configured to send and receive
     * payloads on.
     *
     * @return the name of the protocol in the config set for this instance
     */
    fun getProtocolName() = core.nativeInterface.fCLxzWjbtMqzN()

    /**
     * Retrieves what protocol version the ChirpConnect instance is configured to send and
     * receive payloads on.
     *
     * @return the version of the protocol in the config set for this instance
     */
    fun getProtocolVersion() = core.nativeInterface.tcUnrfibGISsF()

    /**
     * Get the state of the receiving process from the SDK as a [ChirpConnectState] object.
     *
     * @return The state as a [ChirpConnectState] object.
     */
    fun getState() =
        ChirpConnectState.fromByte(core.nativeInterface.STYINWlFzuTuV())!!

    /**
     * Gets the channel that data is transmitted on.
     *
     * @return The channel that data is currently transmitted on.
     */
    fun getTransmissionChannel(): Int {
        return core.nativeInterface.inTeasUoILCHL()
    }

    /**
     * Function to check if a payload is valid.
     *
     * @param payload The array of bytes to check.
     * @return a ChirpError object. Contains ChirpErrorCode.NO_ERROR if [payload] is valid.
     */
    fun isValidPayload(payload: ByteArray) =
        ChirpError(core.nativeInterface.isValidPayload(payload, payload.size))

    /**
     * Get the maximum array of bytes the current config can transmit.
     *
     * @return The integer size of the payload.
     */
    fun maxPayloadLength() = core.nativeInterface.getMaxPayloadLength()

    /**
     * Function which allows you to set a callback to be called when a payload of
     * data is successfully received. Overrides previously set callbacks.
     *
     * @param onReceivedCallback callback which is invoked upon payload reception.
     */
    fun onReceived(onReceivedCallback: OnReceivedCallback) {
        core.onReceivedCallback = onReceivedCallback
    }

    /**
     * Function which allows you to set a callback to be called when Chirp Connect is
     * using the receiver.
     *
     * @param onReceivingCallback callback which is invoked when using the receiver
     */
    fun onReceiving(onReceivingCallback: OnReceivingCallback) {
        core.onReceivingCallback = onReceivingCallback
    }

    /**
     * Function which allows you to set a callback to be called when a payload of
     * data is started to be scheduled for sending. Overrides previously set callbacks.
     *
     * @param onSendingCallback callback which is invoked when a payload started scheduling.
     */
    fun onSending(onSendingCallback: OnSendCallback) {
        core.onSendingCallback = onSendingCallback
    }

    /**
     * Function which allows you to set a callback to be called when a payload of
     * data has been sent. Overrides previously set callbacks.
     *
     * @param onSentCallback callback which is invoked when a payload is sent.
     */
    fun onSent(onSentCallback: OnSendCallback) {
        core.onSentCallback = onSentCallback
    }

    /**
     * Function which allows you to set a callback to be called when the ChirpConnect
     * state has changed. Overrides previously set callbacks.
     *
     * @param onStateChangedCallback callback which is invoked when the state changes.
     */
    fun onStateChanged(onStateChangedCallback: OnStateChangedCallback) {
        core.onStateChangedCallback = onStateChangedCallback
    }

    /**
     * Function which allows you to set a callback to be called when the system
     * volume has changed. Overrides previously set callbacks.
     *
     * @param onSystemVolumeChanged callback which is invoked when changed.
     */
    fun onSystemVolumeChanged(onSystemVolumeChanged: OnSystemVolumeChangedCallback) {
        core.onSystemVolumeChanged = onSystemVolumeChanged
    }

    /**
     * Generate a pseudo-random array of bytes for testing purposes.
     *
     * @return The payload with bytes set to random values.
     */
    fun randomPayload(): ByteArray {
        // This delegates to readReceivedData with size 0, so it differs from randomPayload(size)
        // only in that argument.
        return core.readReceivedData(0)
    }

    /**
     * Generate a pseudo-random array of bytes for testing purposes.
     *
     * @return The payload with bytes set to random values.
     */
    fun randomPayload(size: Int): ByteArray {
        return core.readReceivedData(size)
    }

    /**
     * Function which is used to tell ChirpConnect that a payload needs to be
     * scheduled to be sent.
     *
     * @param payload where the result should be array of bytes to be sent.
     * @return a ChirpError object. Contains ChirpError.NO_ERROR if it was successful.
     */
    fun send(payload: ByteArray): ChirpError {
        // Only STREAM_MUSIC is checked, and only for exactly zero. A level of 1 out of any maximum
        // passes.
        val audioManager = core.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (volume == 0) {
            // When the level is zero, the payload never reaches the native layer and the call
            // returns CHIRP_CONNECT_INVALID_VOLUME directly.
            return ChirpError(
                ChirpErrorCode.CHIRP_CONNECT_INVALID_VOLUME,
                "Volume too low."
            )
        }

        return ChirpError(core.nativeInterface.PBFTZkvfEsMzR(payload, payload.size))
    }

    /**
     * Function which can be run to set the config as a string in the ChirpConnect object.
     *
     * @param config where the result should be read from.
     * @return A ChirpError object. Contains ChirpErrorCode.NO_ERROR if the config was set
     * correctly.
     */
    fun setConfig(config: String): ChirpError {
        return core.initialize(config)
    }

    /**
     * Requests the config from the network and sets it in the ChirpConnect object.
     *
     * @param listener used to give a callback for the results of the request.
     * @return A ChirpError object. Contains ChirpErrorCode.NO_ERROR if the request was sent
     * correctly.
     */
    fun setConfigFromNetwork(listener: ConnectSetConfigListener): ChirpError {
        // The outcome of the request reaches the caller only through the listener, via the
        // adapter, which also receives core.
        core.networkClient.requestConfig(ChirpConnectCore.ConfigListenerAdapter(core, listener))
        // This always returns CHIRP_CONNECT_OK, built without looking at any result of the request.
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_OK)
    }

    /**
     * Requests the config from the network and sets it in the ChirpConnect object.
     *
     * @param callback used to give a callback for the results of the request.
     */
    fun setConfigFromNetwork(callback: (success: Boolean, error: ChirpError) -> Unit) {
        // This overload returns nothing, so its only result is what the callback receives.
        core.networkClient.requestConfig(ChirpConnectCore.ConfigCallbackAdapter(core, callback))
    }

    /**
     * The input audio callback is the function which will be used when the microphone
     * input is required to be redirected to another library bound to Chirp Connect.
     *
     * __### Warning ###__
     *
     * Internal method, DO NOT USE.
     *
     * @param inputAudioCallback callback which is invoked upon payload reception
     */
    @Deprecated("Internal Method", level = DeprecationLevel.WARNING)
    fun setInputAudioCallback(inputAudioCallback: InputAudioCallback) {
        core.inputAudioCallback = inputAudioCallback
    }

    // The native call takes the inverted flag.
    fun setListenToSelf(selfToListen: Boolean): ChirpError {
        // For example, setListenToSelf(true) passes false.
        return ChirpError(core.nativeInterface.AmFsKBQJWwslT(!selfToListen))
        }

    /**
     * State listener which allows you to set a listener class to receive
     * callbacks on state and payload events.
     *
     * @param listener callback which is invoked upon event.
     */
    fun setListener(listener: ConnectEventListener) {
        core.connectEventListener = listener
    }

    /**
     * Sets the seed for the random number generator.
     *
     * @param seed The seed for the random number generator.
     * @return A ChirpError object. Contains ChirpError.NO_ERROR if it was successful.
     */
    fun setRandomSeed(seed: Int): ChirpError {
        return ChirpError(core.nativeInterface.LcYolpNfPGyPJ(seed))
    }

    /**
     * Sets the channel that data sent on. Fails if the ChirpConnect SDK is currently
     * sending or receiving data.
     *
     * @param channel The channel to transmit data on.
     * @return A ChirpError object. Contains ChirpError.NO_ERROR if it was successful.
     */
    fun setTransmissionChannel(channel: Int): ChirpError {
        return ChirpError(core.nativeInterface.YPRJzEhwlWine(channel))
    }

    /**
     * Function used to set the playback volume of the ChirpConnect SDK.
     *
     * @param volume A float value between 0.0 and 1.0.
     * @return A ChirpError object. Contains ChirpError.NO_ERROR if it was successful.
     */
    fun setVolume(volume: Float): ChirpError {
        // The volume is not range-checked here and goes to the native call unchanged.
        return ChirpError(core.nativeInterface.DFTmDvscaVWZe(volume))
    }

    /**
     * Starts the ChirpConnect SDK.
     *
     * @return A ChirpError object. Contains CHIRP_CONNECT_OK if it was successful.
     */
    fun start(): ChirpError {
        // start(), startReceiver() and startSender() differ only in the flags: audio out (send)
        // and audio in (receive).
        return core.start(true, true)
    }

    /**
     * Starts the ChirpConnect SDK only as a receiver.
     *
     * @return A ChirpError object. Contains CHIRP_CONNECT_OK if it was successful.
     */
    fun startReceiver(): ChirpError {
        return core.start(false, true)
    }

    /**
     * Starts the ChirpConnect SDK only as a sender.
     *
     * @return A ChirpError object. Contains CHIRP_CONNECT_OK if it was successful.
     */
    fun startSender(): ChirpError {
        return core.start(true, false)
    }

    /**
     * Stops the ChirpConnect SDK.
     *
     * @return A ChirpError object. Contains CHIRP_CONNECT_OK if it was successful.
     */
    fun stop(): ChirpError {
        // close() also calls core.stop(), so close() after stop() stops the engine a second time.
        return core.stop()
    }
}
