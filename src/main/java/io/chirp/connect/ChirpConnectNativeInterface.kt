/*
 * Exposes a native-backed object under readable method names: each method hands its arguments
 * straight to one private ChirpConnectNative instance and returns that call's result unchanged,
 * without checks or conversion. The listener setters store callbacks through the delegate's
 * register methods. The notify methods fire the delegate's callback properties directly, so one
 * instance carries both sides. No call order is enforced here.
 */
package io.chirp.connect

// Thin wrapper that forwards every call to a ChirpConnectNative instance.
class ChirpConnectNativeInterface {
    /**
     * Created once per wrapper and never replaced, so callbacks and settings applied through one
     * wrapper stay on its own delegate and are not seen by another wrapper.
     */
    private val nativeDelegate = ChirpConnectNative()

    fun setOnStateListener(listener: (Int) -> Unit) {
        nativeDelegate.registerOnReceiving(listener)
    }

    fun notifyState(value: Int) {
        // Invokes the delegate's onReceiving property directly, so what runs is whatever that
        // property holds at call time, not a copy kept by this wrapper.
        nativeDelegate.onReceiving.invoke(value)
    }

    /**
     * The array parameter is nullable, so callbacks registered here must handle null, even though
     * notifyPayload below always passes a non-null array.
     */
    fun setOnPayloadListener(listener: (ByteArray?, Int) -> Unit) {
        nativeDelegate.registerOnReceived(listener)
    }

    fun notifyPayload(data: ByteArray, index: Int) {
        nativeDelegate.onReceived.invoke(data, index)
    }

    fun setOnFrameListener(listener: (ByteArray, Int) -> Unit) {
        nativeDelegate.registerOnSent(listener)
    }

    fun notifyFrame(data: ByteArray, index: Int) {
        nativeDelegate.onSent.invoke(data, index)
    }

    fun setOnAudioListener(listener: (ByteArray, Int) -> Unit) {
        nativeDelegate.registerOnSending(listener)
    }

    fun notifyAudio(data: ByteArray, index: Int) {
        nativeDelegate.onSending.invoke(data, index)
    }

    fun setOnEventListener(listener: (Int, Int) -> Unit) {
        nativeDelegate.registerOnSystemVolumeChanged(listener)
    }

    fun notifyEvent(type: Int, value: Int) {
        // The two ints reach onSystemVolumeChanged in the same order the listener set above
        // receives them.
        nativeDelegate.onSystemVolumeChanged.invoke(type, value)
    }

    /**
     * Int results from this and the following calls come back exactly as the delegate returns
     * them; nothing here interprets them or throws on them.
     */
    fun setCredentials(username: String, password: String): Int {
        return nativeDelegate.aIlnnBkPwNvZx(username, password)
    }

    fun setMode(enabled: Boolean): Int {
        return nativeDelegate.IIviicAoEZxOE(enabled)
    }

    fun applyFlag(enabled: Boolean): Int {
        return nativeDelegate.AmFsKBQJWwslT(enabled)
    }

    fun applyGain(gain: Float): Int {
        return nativeDelegate.DFTmDvscaVWZe(gain)
    }

    fun configureSampleRate(sampleRate: Int): Int {
        return nativeDelegate.ipCrbWBhlsMUc(sampleRate)
    }

    /**
     * The length is passed beside the array without any check, so callers must keep it consistent
     * with data themselves.
     */
    fun encodeFrame(data: ByteArray, length: Int): ByteArray {
        return nativeDelegate.ArCrUDYJVKvoZ(data, length)
    }

    fun readPayload(index: Int): ByteArray {
        return nativeDelegate.uYmlUQHobZOCa(index)
    }

    fun decodePayload(data: ByteArray, length: Int): String {
        return nativeDelegate.qawHhinOSciyO(data, length)
    }

    fun sendPayload(data: ByteArray, length: Int): Int {
        return nativeDelegate.PBFTZkvfEsMzR(data, length)
    }

    fun getState(): Int {
        return nativeDelegate.atVtEBSSRKhis()
    }

    fun getChannelCount(): Int {
        return nativeDelegate.tcUnrfibGISsF()
    }

    fun getMinPayloadLength(): Int {
        return nativeDelegate.faxmcjeXkSRiH()
    }

    fun lookupCode(index: Int): Int {
        return nativeDelegate.LcYolpNfPGyPJ(index)
    }

    fun getBufferSize(index: Int): Int {
        return nativeDelegate.gPycYEWKKztYy(index)
    }

    fun getQueueSize(): Int {
        return nativeDelegate.STYINWlFzuTuV()
    }

    fun getStatus(): Int {
        return nativeDelegate.HYbDXbuhicfmQ()
    }

    fun getLastError(): Int {
        return nativeDelegate.HyBTxuVWlfgLk()
    }

    fun getVersion(): String {
        return nativeDelegate.fCLxzWjbtMqzN()
    }

    fun getPayloadSize(index: Int): Int {
        return nativeDelegate.YPRJzEhwlWine(index)
    }

    fun lookupId(id: String): Int {
        return nativeDelegate.ZtTIRLcPWSYZu(id)
    }

    fun isValidPayload(data: ByteArray, length: Int): Int {
        return nativeDelegate.isValidPayload(data, length)
    }

    fun setSampleRate(sampleRate: Int): Int {
        return nativeDelegate.wZBcIKLDOKjgx(sampleRate)
    }

    fun getSampleRate(): Int {
        return nativeDelegate.inTeasUoILCHL()
    }

    fun readFloat(index: Int): Float {
        return nativeDelegate.NGNxzoxQmOaxx(index)
    }

    fun getMaxPayloadLength(): Int {
        return nativeDelegate.getMaxPayloadLength()
    }

    fun verifyPayload(data: ByteArray, length: Int): Int {
        return nativeDelegate.canJiXJPFDeZw(data, length)
    }

    /**
     * The wrapper keeps no ready state of its own, so each call asks the delegate afresh.
     */
    fun isReady(): Boolean {
        return nativeDelegate.AjRUHQPXwNKbw()
    }
}
