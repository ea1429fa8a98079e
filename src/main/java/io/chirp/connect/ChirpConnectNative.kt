/*
 * Bridges native code and Kotlin callbacks: Kotlin code stores one lambda per event through a
 * register method, and the matching dispatch method invokes that stored lambda with the arguments
 * it is given. The external functions below are bound to the library that the companion object
 * loads. Each register call must come before its dispatch, and a library must be loaded before any
 * external call.
 */
package io.chirp.connect

class ChirpConnectNative {

    /**
     * Each lateinit field stays unset until its register call, so a dispatch before then throws
     * UninitializedPropertyAccessException. Registering again replaces the earlier lambda.
     */
    lateinit var onReceived: (ByteArray?, Int) -> Unit
    lateinit var onSystemVolumeChanged: (Int, Int) -> Unit
    lateinit var onSending: (ByteArray, Int) -> Unit
    lateinit var onReceiving: (Int) -> Unit
    lateinit var onSent: (ByteArray, Int) -> Unit

    fun registerOnReceived(function: (payload: ByteArray?, length: Int) -> Unit) {
        onReceived = function
    }

    /**
     * The annotation silences the unused warning, since no Kotlin code here calls this; the same
     * holds for every dispatch method below.
     */
    @Suppress("unused")
    fun dispatchReceived(buffer: ByteArray?, size: Int) {
        // The buffer may be null and is passed on as is, together with size, so the registered
        // lambda must handle null.
        onReceived.invoke(buffer, size)
    }

    fun registerOnSending(function: (payload: ByteArray, length: Int) -> Unit) {
        onSending = function
    }

    @Suppress("unused")
    fun dispatchSending(buffer: ByteArray, size: Int) {
        onSending.invoke(buffer, size)
    }

    fun registerOnReceiving(onReceivingCallback: (channel: Int) -> Unit) {
        onReceiving = onReceivingCallback
    }

    @Suppress("unused")
    fun dispatchReceiving(value: Int) {
        onReceiving.invoke(value)
    }

    fun registerOnSent(function: (payload: ByteArray, length: Int) -> Unit) {
        onSent = function
    }

    @Suppress("unused")
    fun dispatchSent(buffer: ByteArray, size: Int) {
        onSent.invoke(buffer, size)
    }

    fun registerOnSystemVolumeChanged(function: (volume: Int, streamType: Int) -> Unit) {
        onSystemVolumeChanged = function
    }

    @Suppress("unused")
    fun dispatchSystemVolumeChanged(volume: Int, streamType: Int) {
        onSystemVolumeChanged.invoke(volume, streamType)
    }

    /**
     * These functions have no Kotlin body; calling one when no library was loaded throws
     * UnsatisfiedLinkError.
     */
    external fun qawHhinOSciyO(payload: ByteArray, length: Int): String
    external fun canJiXJPFDeZw(payload: ByteArray, length: Int): Int
    external fun HYbDXbuhicfmQ(): Int
    external fun atVtEBSSRKhis(): Int
    external fun gPycYEWKKztYy(channel: Int): Int
    external fun NGNxzoxQmOaxx(length: Int): Float
    external fun HyBTxuVWlfgLk(): Int
    external fun faxmcjeXkSRiH(): Int
    external fun getMaxPayloadLength(): Int
    external fun fCLxzWjbtMqzN(): String
    external fun tcUnrfibGISsF(): Int
    external fun STYINWlFzuTuV(): Int
    external fun inTeasUoILCHL(): Int
    external fun aIlnnBkPwNvZx(appKey: String, appSecret: String): Int
    external fun AjRUHQPXwNKbw(): Boolean
    external fun isValidPayload(payload: ByteArray, length: Int): Int
    external fun uYmlUQHobZOCa(size: Int): ByteArray
    external fun ArCrUDYJVKvoZ(buffer: ByteArray, size: Int): ByteArray
    external fun PBFTZkvfEsMzR(payload: ByteArray, length: Int): Int
    external fun ZtTIRLcPWSYZu(config: String): Int
    external fun AmFsKBQJWwslT(disabled: Boolean): Int
    external fun IIviicAoEZxOE(offline: Boolean): Int
    external fun ipCrbWBhlsMUc(sampleRate: Int): Int
    external fun LcYolpNfPGyPJ(seed: Int): Int
    external fun wZBcIKLDOKjgx(sampleRate: Int): Int
    external fun YPRJzEhwlWine(channel: Int): Int
    external fun DFTmDvscaVWZe(volume: Float): Int

    companion object {
        /**
         * Runs once, when the class is first initialized. If isAvailable() returns false, nothing
         * is loaded, and external calls fail only when made.
         */
        init {
            // Load the native library only when the loader check passes
            if (NativeLibraryLoader.isAvailable()) {
                System.loadLibrary("chirp-connect-native")
            }
        }
    }
}
