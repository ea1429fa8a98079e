/*
 * Wraps a native chirp engine in a Kotlin API that is used in three steps. The constructor stores
 * credentials, builds the network client and native interface, and starts a looper thread that
 * registers a system volume observer. initialize hands key, secret and config to the native side,
 * routes native events to the optional lambdas and listener, and, when AjRUHQPXwNKbw() is false,
 * sets accountEnabled and analytics from a network reply. start then builds a fresh AudioEngine
 * and runs playback and record threads that feed the native side, and stop halts them; both are
 * synchronized on the instance.
 */
package io.chirp.connect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.util.Log
import io.chirp.api.ApiResponse
import io.chirp.api.NetworkClient
import io.chirp.audio.AudioEngine
import io.chirp.audio.AudioUtils
import io.chirp.connect.analytics.Analytics
import io.chirp.connect.interfaces.ConnectEventListener
import io.chirp.connect.interfaces.ConnectSetConfigListener
import io.chirp.connect.models.ChirpConnectState
import io.chirp.connect.models.ChirpError
import io.chirp.connect.models.ChirpErrorCode
import io.chirp.connect.settings.VolumeObserver
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every public callback is a lateinit lambda and is optional: each dispatch site checks
 * isInitialized and skips an unset one, and when connectEventListener is also set it receives the
 * same event after the lambda.
 */
@Suppress("RedundantVisibilityModifier")
public class ChirpConnectCore {
    internal val appContext: Context

    private val appKey: String

    private val appSecret: String

    internal val networkClient: NetworkClient

    internal val nativeInterface: ChirpConnectNative

    /**
     * Assigned only inside initialize's successful network reply, so events before that, or with
     * AjRUHQPXwNKbw() true, post no analytics.
     */
    private lateinit var analytics: Analytics

    public lateinit var onSendingCallback: (ByteArray, Int) -> Unit
    public lateinit var onReceivingCallback: (Int) -> Unit
    public lateinit var onReceivedCallback: (ByteArray?, Int) -> Unit
    public lateinit var onSentCallback: (ByteArray, Int) -> Unit
    public lateinit var onStateChangedCallback: (ChirpConnectState, ChirpConnectState) -> Unit
    public lateinit var onSystemVolumeChanged: (Int, Int) -> Unit
    /**
     * Receives a clone of each recorded buffer, so changes made by the callback do not reach the
     * array passed to the native side.
     */
    public lateinit var inputAudioCallback: (ByteArray) -> Unit

    internal lateinit var connectEventListener: ConnectEventListener

    internal lateinit var settingsContentObserver: VolumeObserver

    /**
     * Starts true; a failing reply in initialize sets it false, and start then returns
     * CHIRP_CONNECT_ACCOUNT_DISABLED.
     */
    private var accountEnabled: Boolean

    // This audio engine handles all of the audio playback / recording
    internal lateinit var audio: AudioEngine

    // For close(), which may run before the first start or before the observer is registered
    internal fun audioOrNull() = if (this::audio.isInitialized) audio else null
    /**
     * settingsContentObserver is assigned on the constructor's background thread, so it can still
     * be unset when callers reach it.
     */
    internal fun observerOrNull() = if (this::settingsContentObserver.isInitialized) settingsContentObserver else null

    companion object {
        public fun getVersionInfo(): String {
            return "Chirp Connect 3.6.1 [${BuildInfo.name} ${BuildInfo.buildId}]"
        }

        // Extracts the config of the first entry in the "data" array of a JSON response
        public fun configFromResponse(response: String): String {
            // For {"data":[{"config":"abc"}]} this returns "abc"; a missing "data" key or an empty
            // array throws JSONException, and a non-array "data" throws ClassCastException.
            return (JSONObject(response).get("data") as JSONArray).getJSONObject(0).get("config").toString()
        }
    }

    // Instantiate the Chirp SDK with an application key and secret string.
    public constructor(context: Context, appKey: String, appSecret: String) {
        appContext = context
        this.appKey = appKey
        this.appSecret = appSecret

        networkClient = NetworkClient(appKey, appSecret, "connect")
        nativeInterface = ChirpConnectNative()
        accountEnabled = true

        // The volume observer is registered on its own looper thread
        thread(start = true) {
            // Handler() with no arguments binds to the current thread's looper, so one must be
            // prepared first; Looper.loop() then blocks and keeps this thread alive to deliver
            // observer callbacks.
            Looper.prepare()
            settingsContentObserver = VolumeObserver(Handler(), context)
            context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsContentObserver)
            // Must follow the assignment above, since it writes into settingsContentObserver.
            bindSystemVolumeCallback()
            Looper.loop()
        }
    }

    private fun bindSystemVolumeCallback() {
        settingsContentObserver.onSystemVolumeChangedCallback = { prevVolume, currentVolume ->
            if (this::onSystemVolumeChanged.isInitialized) {
                onSystemVolumeChanged(prevVolume, currentVolume)
            }
            if (this::connectEventListener.isInitialized) {
                connectEventListener.onSystemVolumeChanged(prevVolume, currentVolume)
            }
        }
    }

    @Suppress("RedundantVisibilityModifier")
    @Synchronized
    public fun start(outAudio: Boolean = true, inAudio: Boolean = true): ChirpError {
        var errorCode: Int

        // Current state of the native SDK
        if (nativeInterface.STYINWlFzuTuV() == ChirpConnectState.CHIRP_CONNECT_STATE_NOT_CREATED.code)
            return ChirpError(ChirpErrorCode.CHIRP_CONNECT_NOT_INITIALISED)

        if (nativeInterface.STYINWlFzuTuV() != ChirpConnectState.CHIRP_CONNECT_STATE_STOPPED.code)
            return ChirpError(ChirpErrorCode.CHIRP_CONNECT_ALREADY_RUNNING)

        // The microphone permission is required even when inAudio is false.
        if (!AudioUtils.hasRecordPermission(this.appContext)) {
            return ChirpError(ChirpErrorCode.CHIRP_CONNECT_AUDIO_IO, "Microphone permission is required")
        }

        if (!this.accountEnabled)
            return ChirpError(ChirpErrorCode.CHIRP_CONNECT_ACCOUNT_DISABLED)

        // Each start replaces the engine, so audioOrNull and stop always see the latest one.
        audio = AudioEngine()

        // A positive native code is an error and zero is success; any early return from here on
        // leaves the new engine in place with only the threads started so far.
        errorCode = nativeInterface.HyBTxuVWlfgLk()
        if (errorCode > 0)
            return ChirpError(errorCode)

        if (outAudio) {
            errorCode = nativeInterface.wZBcIKLDOKjgx(audio.sampleRate)
            if (errorCode > 0)
                return ChirpError(errorCode)

            // Each call has the native side fill the given buffer, using playBufferSize as the
            // length.
            val onAudioAvailable = { data: ByteArray -> nativeInterface.ArCrUDYJVKvoZ(data, audio.playBufferSize) }
            audio.running = true
            thread(start = true, priority = Process.THREAD_PRIORITY_URGENT_AUDIO,) {
                AudioEngine.PlayLoop(audio, onAudioAvailable)()
            }
            // Playback begins after the loop thread is launched.
            audio.playbackTrack.play()
        }

        if (inAudio) {
            errorCode = nativeInterface.ipCrbWBhlsMUc(audio.sampleRate)
            if (errorCode > 0)
                return ChirpError(errorCode)

            // Invoked for each recorded buffer: the optional copy goes to inputAudioCallback
            // first, then the original goes to the native side.
            audio.onData = { data -> run {
                if (this::inputAudioCallback.isInitialized) {
                    inputAudioCallback(data.clone())
                }
                // The last step of the pipeline is processing the audio data in the native SDK
                nativeInterface.canJiXJPFDeZw(data, audio.playBufferSize)
            } }
            audio.running = true
            thread(start = true, priority = Process.THREAD_PRIORITY_URGENT_AUDIO) {
                AudioEngine.RecordLoop(audio)()
            }
            audio.recorder.startRecording()
        }

        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_OK)
    }

    /**
     * Called by initialize after the credentials are accepted and before the config is set; each
     * native event goes to the lambda, then to the listener.
     */
    private fun registerNativeCallbacks() {
        nativeInterface.registerOnReceived { data, channel -> run {
            if (this::onReceivedCallback.isInitialized) {
                onReceivedCallback(data, channel)
            }
            if (this::connectEventListener.isInitialized) {
                connectEventListener.onReceived(data, channel)
            }

            if (this::analytics.isInitialized) {
                // A null payload is counted as 0 bytes.
                analytics.trackReceived(data?.size ?: 0)
            }
        } }

        nativeInterface.registerOnReceiving { channel -> run {
            if (this::onReceivingCallback.isInitialized) {
                onReceivingCallback(channel)
            }
            if (this::connectEventListener.isInitialized) {
                connectEventListener.onReceiving(channel)
            }
        } }

        nativeInterface.registerOnSending { data, channel -> run {
            if (this::onSendingCallback.isInitialized) {
                onSendingCallback(data, channel)
            }
            if (this::connectEventListener.isInitialized) {
                connectEventListener.onSending(data, channel)
            }
        } }

        nativeInterface.registerOnSent { data, channel -> run {
            if (this::onSentCallback.isInitialized) {
                onSentCallback(data, channel)
            }
            if (this::connectEventListener.isInitialized) {
                connectEventListener.onSent(data, channel)
            }

            if (this::analytics.isInitialized) {
                try {
                    // A copy is built through a toString round trip, so the per-send fields are
                    // not added to the shared genericPostData.
                    val postData: JSONObject =
                        JSONObject(analytics.genericPostData!!.toString())
                    postData.put("payload_length", data.size)
                    postData.put("protocol_name", analytics.protocolName)
                    postData.put("protocol_version", analytics.protocolVersion)
                    postData.put("timestamp", Analytics.timestamp())
                    analytics.postData("send", postData.toString())
                } catch (e: JSONException) {
                }
            }
        } }

        // The lambda gets enum states converted from the raw bytes, while the listener gets the
        // raw byte values.
        nativeInterface.registerOnSystemVolumeChanged { fromState, toState -> run {
            if (this::onStateChangedCallback.isInitialized) {
                val fromStateEnum: ChirpConnectState = ChirpConnectState.fromByte(fromState)!!
                val toStateEnum: ChirpConnectState = ChirpConnectState.fromByte(toState)!!
                onStateChangedCallback(fromStateEnum, toStateEnum)
            }
            if (this::connectEventListener.isInitialized) {
                connectEventListener.onStateChanged(fromState, toState)
            }
        } }
    }

    // Set the Chirp credentials and config
    @Suppress("RedundantVisibilityModifier")
    public fun initialize(config: String): ChirpError {
        // Order matters: credentials first, then callbacks, then config, stopping at the first
        // positive error code.
        var errorCode = nativeInterface.aIlnnBkPwNvZx(appKey, appSecret)
        if (errorCode > 0) return ChirpError(errorCode)

        registerNativeCallbacks()

        errorCode = nativeInterface.ZtTIRLcPWSYZu(config)
        if (errorCode > 0) return ChirpError(errorCode)

        // When this returns true, no request is made and the account is enabled at once.
        if (!nativeInterface.AjRUHQPXwNKbw()) {
            // The reply's outcome does not change initialize's return value; a failure disables
            // the account and calls stop, which waits for any start in progress because both are
            // synchronized.
            networkClient.request { res -> run {
                if (res.hasError) {
                    // Disable the account locally
                    this.accountEnabled = false
                    this.stop()
                    Log.e("ChirpConnect", res.error.message)
                } else  {
                    // Enable the account locally
                    this.accountEnabled = true
                    try {
                        analytics = Analytics(
                            appContext,
                            "3.6.1",
                            networkClient,
                            nativeInterface.fCLxzWjbtMqzN(),
                            nativeInterface.tcUnrfibGISsF()
                        )

                        try {
                            // Unlike the copy made for sends, the timestamp is written into the
                            // shared genericPostData itself.
                            analytics.genericPostData!!.put("timestamp", Analytics.timestamp())
                            analytics.postData("instantiate", analytics.genericPostData!!.toString())
                        } catch (e: JSONException) {
                        }
                    } catch (e: Exception) {
                        // Analytics errors are ignored
                    }
                }
            } }
        } else {
            // Always enable accounts
            this.accountEnabled = true
        }

        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_OK)
    }

    // Returns the payload data from the native SDK for the given index
    public fun readReceivedData(idx: Int): ByteArray {
        // The index is passed straight to the native side without a range check here.
        return nativeInterface.uYmlUQHobZOCa(idx)
    }

    // Stop any audio transmission / reception.
    @Suppress("RedundantVisibilityModifier")
    @Synchronized // one at a time with start: a licence refusal landing during start stops what it started
    public fun stop(): ChirpError {
        // State codes at or below STOPPED count as not running, so both NOT_CREATED and STOPPED
        // return CHIRP_CONNECT_NOT_RUNNING.
        if (nativeInterface.STYINWlFzuTuV() <= ChirpConnectState.CHIRP_CONNECT_STATE_STOPPED.code)
            return ChirpError(ChirpErrorCode.CHIRP_CONNECT_NOT_RUNNING)

        // The engine is unset if start never got past its checks.
        if (this::audio.isInitialized) {
            audio.stopRecording()
            audio.stopPlayback()
        }

        // The native stop result is wrapped as the returned error.
        return ChirpError(nativeInterface.faxmcjeXkSRiH())
    }

    // Takes the config reply, sets the config it holds, and reports success or the error
    internal class ConfigCallbackAdapter(
        private val core: ChirpConnectCore,
        private val callback: (success: Boolean, error: ChirpError) -> Unit
    ) : (ApiResponse) -> Unit {
        /**
         * A network error becomes NETWORK_ERROR; otherwise the config is parsed and applied, and
         * any exception from that becomes INVALID_CONFIG. success is true only when the resulting
         * code is OK.
         */
        override fun invoke(res: ApiResponse) {
            val error = if (res.hasError) ChirpError(ChirpErrorCode.CHIRP_CONNECT_NETWORK_ERROR, res.error.message)
            else try {
                core.initialize(configFromResponse(res.getResponseBody()))
            } catch (e: Exception) {
                ChirpError(ChirpErrorCode.CHIRP_CONNECT_INVALID_CONFIG, e.toString())
            }
            callback(error.code == ChirpErrorCode.CHIRP_CONNECT_OK, error)
        }
    }

    /**
     * Implements the function type by delegating to a ConfigCallbackAdapter whose callback maps
     * success to onSuccess and failure to onError.
     */
    internal class ConfigListenerAdapter(core: ChirpConnectCore, listener: ConnectSetConfigListener) :
        (ApiResponse) -> Unit by ConfigCallbackAdapter(core, { success, error ->
            if (success) listener.onSuccess() else listener.onError(error)
        })
}
