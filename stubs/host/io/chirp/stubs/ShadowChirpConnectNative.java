// Stand-in for the Chirp native engine library, as a Robolectric shadow (see the class comment).
package io.chirp.stubs;

import io.chirp.connect.ChirpConnectNative;
import io.chirp.connect.models.ChirpConnectState;
import io.chirp.connect.models.ChirpErrorCode;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;
import kotlin.UninitializedPropertyAccessException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the Chirp engine library (libchirp-connect-native), which cannot be had here: a
 * Robolectric shadow of ChirpConnectNative's native members. It keeps the engine state
 * (ChirpConnectState codes), takes credentials and a config, starts and stops, checks payloads,
 * and turns each sent payload into 16-bit PCM audio frames of its own tone code ("mfsk16": two
 * preamble tones, then one 50 ms tone of 16 per 4-bit nibble), paced at the output sample rate,
 * dispatching sending and sent (and every state change) through the callbacks the SDK registered.
 * It does not decode input audio, and it has no offline licence.
 */
@Implements(value = ChirpConnectNative.class, isInAndroidSdk = false)
public class ShadowChirpConnectNative {
    static final String PROTOCOL = "mfsk16";
    static final int VERSION = 1, CHANNELS = 1, MAX_PAYLOAD = 32, SYMBOL_MS = 50, PREAMBLE = 2;

    private static final int OK = ChirpErrorCode.CHIRP_CONNECT_OK.getCode();
    private static final int NOT_CREATED = ChirpConnectState.CHIRP_CONNECT_STATE_NOT_CREATED.getCode();
    private static final int STOPPED = ChirpConnectState.CHIRP_CONNECT_STATE_STOPPED.getCode();
    private static final int RUNNING = ChirpConnectState.CHIRP_CONNECT_STATE_RUNNING.getCode();
    private static final int SENDING = ChirpConnectState.CHIRP_CONNECT_STATE_SENDING.getCode();

    @RealObject private ChirpConnectNative realObject;

    private int state = NOT_CREATED;
    private String appKey, appSecret, config;
    private int outRate, inRate, channel;
    private float volume = 1f;
    private boolean listenToSelfDisabled;
    private Random random = new Random();
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private byte[] current;
    private int sample;
    public volatile int lastOutSize; // the size the SDK last asked output frames for

    private static int code(ChirpErrorCode errorCode) {
        return errorCode.getCode();
    }

    // The callbacks the SDK has not registered (yet) are skipped, as a C engine skips null callbacks
    private void dispatch(Runnable call) {
        try {
            call.run();
        } catch (UninitializedPropertyAccessException notRegistered) {
        }
    }

    private void setState(int newState) {
        final int old = state;
        state = newState;
        if (old != newState) dispatch(() -> realObject.dispatchSystemVolumeChanged(old, newState));
    }

    @Implementation
    public synchronized int aIlnnBkPwNvZx(String key, String secret) {
        if (key == null || key.isEmpty()) return code(ChirpErrorCode.CHIRP_CONNECT_INVALID_KEY);
        if (secret == null || secret.isEmpty()) return code(ChirpErrorCode.CHIRP_CONNECT_INVALID_SECRET);
        appKey = key;
        appSecret = secret;
        return OK;
    }

    @Implementation
    public synchronized int ZtTIRLcPWSYZu(String newConfig) {
        if (appKey == null) return code(ChirpErrorCode.CHIRP_CONNECT_NOT_INITIALISED);
        if (newConfig == null || newConfig.isEmpty()) return code(ChirpErrorCode.CHIRP_CONNECT_MISSING_CONFIG);
        if (state > STOPPED) return code(ChirpErrorCode.CHIRP_CONNECT_ALREADY_RUNNING);
        config = newConfig;
        setState(STOPPED);
        return OK;
    }

    @Implementation
    public synchronized int STYINWlFzuTuV() {
        return state;
    }

    @Implementation
    public synchronized int HyBTxuVWlfgLk() {
        if (state == NOT_CREATED) return code(ChirpErrorCode.CHIRP_CONNECT_NOT_INITIALISED);
        if (state != STOPPED) return code(ChirpErrorCode.CHIRP_CONNECT_ALREADY_RUNNING);
        setState(RUNNING);
        return OK;
    }

    @Implementation
    public synchronized int faxmcjeXkSRiH() {
        if (state == NOT_CREATED) return code(ChirpErrorCode.CHIRP_CONNECT_NOT_INITIALISED);
        if (state == STOPPED) return code(ChirpErrorCode.CHIRP_CONNECT_NOT_RUNNING);
        queue.clear();
        current = null;
        setState(STOPPED);
        return OK;
    }

    @Implementation
    public synchronized int HYbDXbuhicfmQ() {
        queue.clear();
        current = null;
        appKey = appSecret = config = null;
        setState(NOT_CREATED);
        return OK;
    }

    @Implementation
    public synchronized int wZBcIKLDOKjgx(int sampleRate) {
        if (sampleRate <= 0) return code(ChirpErrorCode.CHIRP_CONNECT_INVALID_SAMPLE_RATE);
        outRate = sampleRate;
        return OK;
    }

    @Implementation
    public synchronized int ipCrbWBhlsMUc(int sampleRate) {
        if (sampleRate <= 0) return code(ChirpErrorCode.CHIRP_CONNECT_INVALID_SAMPLE_RATE);
        inRate = sampleRate;
        return OK;
    }

    @Implementation
    public synchronized int isValidPayload(byte[] payload, int length) {
        if (length <= 0) return code(ChirpErrorCode.CHIRP_CONNECT_PAYLOAD_TOO_SHORT);
        if (length > MAX_PAYLOAD) return code(ChirpErrorCode.CHIRP_CONNECT_PAYLOAD_TOO_LONG);
        return OK;
    }

    @Implementation
    public synchronized int getMaxPayloadLength() {
        return MAX_PAYLOAD;
    }

    // Queues the payload; the output frames carry it
    @Implementation
    public synchronized int PBFTZkvfEsMzR(byte[] payload, int length) {
        if (state == NOT_CREATED) return code(ChirpErrorCode.CHIRP_CONNECT_NOT_INITIALISED);
        if (state < RUNNING) return code(ChirpErrorCode.CHIRP_CONNECT_NOT_RUNNING);
        int valid = isValidPayload(payload, length);
        if (valid != OK) return valid;
        queue.add(Arrays.copyOf(payload, length));
        return OK;
    }

    // Fills the next `size` bytes of output: the queued payloads' tones, silence when idle
    @Implementation
    public byte[] ArCrUDYJVKvoZ(byte[] buffer, int size) {
        byte[] out = new byte[Math.max(size, 0)];
        int rate;
        synchronized (this) {
            lastOutSize = size;
            rate = outRate;
            if (state >= RUNNING && rate > 0) render(out, rate);
        }
        // A sound card takes the frames at the sample rate
        if (rate > 0) {
            try {
                Thread.sleep(out.length / 2 * 1000L / rate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return out;
    }

    private void render(byte[] out, int rate) {
        int perSymbol = rate * SYMBOL_MS / 1000;
        for (int i = 0; i + 1 < out.length; i += 2) {
            if (current == null) {
                current = queue.poll();
                if (current == null) return;
                sample = 0;
                final byte[] sending = current.clone();
                setState(SENDING);
                dispatch(() -> realObject.dispatchSending(sending, channel));
            }
            int symbol = sample / perSymbol;
            int tone = symbol < PREAMBLE ? 16 + symbol
                    : (current[(symbol - PREAMBLE) / 2] >> ((symbol - PREAMBLE) % 2 == 0 ? 4 : 0)) & 0xF;
            double t = (double) sample / rate;
            short s = (short) (Math.sin(2 * Math.PI * (1000 + 100 * tone) * t) * volume * 16000);
            out[i] = (byte) s;
            out[i + 1] = (byte) (s >> 8);
            if (++sample == (PREAMBLE + 2 * current.length) * perSymbol) {
                final byte[] sent = current;
                current = null;
                dispatch(() -> realObject.dispatchSent(sent, channel));
                setState(RUNNING);
            }
        }
    }

    // Takes input audio; this stand-in does not decode it
    @Implementation
    public synchronized int canJiXJPFDeZw(byte[] buffer, int length) {
        if (inRate <= 0) return code(ChirpErrorCode.CHIRP_CONNECT_INVALID_SAMPLE_RATE);
        return state < RUNNING ? code(ChirpErrorCode.CHIRP_CONNECT_NOT_RUNNING) : OK;
    }

    @Implementation
    public synchronized float NGNxzoxQmOaxx(int length) {
        return (PREAMBLE + 2 * length) * SYMBOL_MS / 1000f;
    }

    @Implementation
    public synchronized int atVtEBSSRKhis() {
        return CHANNELS;
    }

    @Implementation
    public synchronized int gPycYEWKKztYy(int ch) {
        return ch >= 0 && ch < CHANNELS ? state : NOT_CREATED;
    }

    @Implementation
    public synchronized int inTeasUoILCHL() {
        return channel;
    }

    @Implementation
    public synchronized int YPRJzEhwlWine(int ch) {
        if (ch < 0 || ch >= CHANNELS) return code(ChirpErrorCode.CHIRP_CONNECT_CHANNEL_NOT_SUPPORTED);
        channel = ch;
        return OK;
    }

    @Implementation
    public synchronized String fCLxzWjbtMqzN() {
        return PROTOCOL;
    }

    @Implementation
    public synchronized int tcUnrfibGISsF() {
        return VERSION;
    }

    // No offline licence
    @Implementation
    public synchronized boolean AjRUHQPXwNKbw() {
        return false;
    }

    @Implementation
    public synchronized String qawHhinOSciyO(byte[] payload, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) hex.append(String.format("%02x", payload[i]));
        return hex.toString();
    }

    // A random payload of `size` bytes, or of a random length when size is 0
    @Implementation
    public synchronized byte[] uYmlUQHobZOCa(int size) {
        byte[] payload = new byte[size > 0 ? size : 1 + random.nextInt(MAX_PAYLOAD)];
        random.nextBytes(payload);
        return payload;
    }

    @Implementation
    public synchronized int LcYolpNfPGyPJ(int seed) {
        random = new Random(seed);
        return OK;
    }

    @Implementation
    public synchronized int AmFsKBQJWwslT(boolean disabled) {
        listenToSelfDisabled = disabled;
        return OK;
    }

    @Implementation
    public synchronized int DFTmDvscaVWZe(float newVolume) {
        if (newVolume < 0f || newVolume > 1f) return code(ChirpErrorCode.CHIRP_CONNECT_INVALID_VOLUME);
        volume = newVolume;
        return OK;
    }
}
