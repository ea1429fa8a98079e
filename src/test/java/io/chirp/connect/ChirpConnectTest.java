/*
 * Drives ChirpConnect under Robolectric against the shadow of its native engine and records
 * listener callbacks in one synchronized list. behindCheck uses reflection to set credentials,
 * register native callbacks and set a config without the licence check, so sending, receiving,
 * stopping and volume reports can be tested directly. The licence test instead starts
 * LicenceServer and polls until its refusal shows. Volume changes reach the caller through a
 * content observer on Settings.System, which appears some time after construction and which close
 * removes.
 */
package io.chirp.connect;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.provider.Settings;

import com.dalterio.earlyshuttle.Backend;

import io.chirp.connect.interfaces.ConnectEventListener;
import io.chirp.connect.interfaces.ConnectSetConfigListener;
import io.chirp.connect.models.ChirpConnectState;
import io.chirp.connect.models.ChirpError;
import io.chirp.connect.models.ChirpErrorCode;
import io.chirp.stubs.LicenceServer;
import io.chirp.stubs.ShadowChirpConnectNative;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChirpConnectTest {

    private Application app;
    private AudioManager audio;
    /**
     * Synchronized because callbacks can arrive on threads other than the test's; the tests copy
     * the list or poll it with waitUntil.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants the microphone permission that audio recording needs on Android.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music volume starts above zero, so sends are not refused for low volume, and the volume
        // test can expect a change from 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    /**
     * Puts the SDK where initialize leaves it once the licence check has passed (credentials,
     * native callbacks, config), without the check, and answers its engine.
     */
    private static ChirpConnectNative behindCheck(ChirpConnect chirp) throws Exception {
        // core and nativeInterface are private fields, so reflection is used to reach the very
        // engine instance that the SDK calls.
        Field core = ChirpConnect.class.getDeclaredField("core");
        core.setAccessible(true);
        ChirpConnectCore sdk = (ChirpConnectCore) core.get(chirp);
        Field nativeInterface = ChirpConnectCore.class.getDeclaredField("nativeInterface");
        nativeInterface.setAccessible(true);
        ChirpConnectNative engine = (ChirpConnectNative) nativeInterface.get(sdk);
        // Passing the key and secret must return 0; the callbacks are registered next and the
        // config is set last, the order that initialize follows.
        assertEquals(0, engine.aIlnnBkPwNvZx("key", "secret"));
        Method register = ChirpConnectCore.class.getDeclaredMethod("registerNativeCallbacks");
        register.setAccessible(true);
        register.invoke(sdk);
        assertEquals(0, engine.ZtTIRLcPWSYZu("config"));
        return engine;
    }

    @Test
    public void sendGoesSendingThenSentAndStartStopAnswerTheState() throws Exception {
        ChirpConnect chirp = new ChirpConnect(app, "key", "secret");
        // Shadow.extract gives the shadow behind the engine, so the test can read lastOutSize, the
        // size of the last buffer the engine rendered.
        ShadowChirpConnectNative engine = Shadow.extract(behindCheck(chirp));
        final CountDownLatch sent = new CountDownLatch(1);
        chirp.setListener(new ConnectEventListener() {
            public void onSending(byte[] payload, int channel) { events.add("sending " + new String(payload)); }
            public void onSent(byte[] payload, int channel) { events.add("sent " + new String(payload)); sent.countDown(); }
            public void onReceived(byte[] payload, int channel) { }
            public void onReceiving(int channel) { }
            public void onStateChanged(int oldState, int newState) { events.add(oldState + "->" + newState); }
            public void onSystemVolumeChanged(int oldVolume, int currentVolume) { }
        });
        final List<Integer> written = Collections.synchronizedList(new ArrayList<Integer>());
        // Records the length of every buffer written to any AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.length));
        assertEquals(ChirpConnectState.CHIRP_CONNECT_STATE_STOPPED, chirp.getState());
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_OK, chirp.startSender().getCode());
        // While the sender runs, start is refused with ALREADY_RUNNING.
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_ALREADY_RUNNING, chirp.start().getCode());
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_OK, chirp.send("483920".getBytes()).getCode());
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        // 1->3 is the change made by startSender, and 3->4 is the move to sending, 4 being
        // SENDING. Only the first four events are compared, because more state changes may follow
        // onSent.
        assertEquals(Arrays.asList("1->3", "3->4", "sending 483920", "sent 483920"), new ArrayList<>(events).subList(0, 4));
        // The engine renders and the track plays a play buffer at a time (the record buffer is larger here)
        int playBuffer = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        assertEquals(playBuffer, engine.lastOutSize);
        assertEquals(playBuffer, (int) written.get(0));

        // With music volume at 0, send fails with INVALID_VOLUME and its message, while the SDK
        // stays running, so the first stop below still succeeds.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        ChirpError muted = chirp.send("483920".getBytes());
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_INVALID_VOLUME, muted.getCode());
        assertEquals("Volume too low.", muted.getMessage());

        assertEquals(ChirpErrorCode.CHIRP_CONNECT_OK, chirp.stop().getCode());
        // A second stop gives NOT_RUNNING, and the state stays STOPPED.
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_NOT_RUNNING, chirp.stop().getCode());
        assertEquals(ChirpConnectState.CHIRP_CONNECT_STATE_STOPPED, chirp.getState());
    }

    @Test
    public void receiveStateAndVolumeCallbacksReachTheCaller() throws Exception {
        ChirpConnect chirp = new ChirpConnect(app, "key", "secret");
        ChirpConnectNative engine = behindCheck(chirp);
        // These setters take Kotlin lambdas, so from Java each lambda must return Unit.INSTANCE.
        chirp.onReceiving(channel -> { events.add("receiving " + channel); return Unit.INSTANCE; });
        chirp.onReceived((payload, channel) -> { events.add("received " + new String(payload)); return Unit.INSTANCE; });
        chirp.onStateChanged((from, to) -> { events.add(from + " -> " + to); return Unit.INSTANCE; });
        chirp.onSystemVolumeChanged((from, to) -> { events.add("volume " + from + "->" + to); return Unit.INSTANCE; });
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_OK, chirp.startReceiver().getCode());
        // Plays engine events as the native side would, on channel 0, through the callbacks that
        // behindCheck registered.
        engine.dispatchReceiving(0);
        engine.dispatchReceived("4711".getBytes(), 0);
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_OK, chirp.stop().getCode());
        // These callbacks receive states as constants, which print by name, unlike the integer
        // codes the listener interface gets.
        assertEquals(Arrays.asList("CHIRP_CONNECT_STATE_STOPPED -> CHIRP_CONNECT_STATE_RUNNING", "receiving 0",
                "received 4711", "CHIRP_CONNECT_STATE_RUNNING -> CHIRP_CONNECT_STATE_STOPPED"), events);

        events.clear();
        // The observer is registered asynchronously, so the test waits for it before changing the
        // volume.
        Backend.waitUntil(() -> !shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Notifies the Settings.System observers by hand; the report carries the music volume
        // before and after the change, 5 and 2.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        Backend.waitUntil(() -> !events.isEmpty());
        assertEquals(Arrays.asList("volume 5->2"), events);
    }

    @Test
    public void closeWithoutAStartUnregistersTheVolumeObserver() {
        ChirpConnect chirp = new ChirpConnect(app, "key", "secret");
        Backend.waitUntil(() -> !shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        // close must unregister the volume observer even though the SDK was never started.
        chirp.close();
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void licenceServerRefusesTheAccountAndTheConfig() throws Exception {
        // Starts the stub licence server, which refuses; the constructor's licence check then runs
        // against it.
        LicenceServer.start();
        ChirpConnect chirp = new ChirpConnect(app, "key", "secret");
        // Setting a config succeeds locally, before any refusal has arrived.
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_OK, chirp.setConfig("config").getCode());
        // Until the refusal lands the sender may start; the refusal stops it and disables the account
        Backend.waitUntil(() -> chirp.startSender().getCode() == ChirpErrorCode.CHIRP_CONNECT_ACCOUNT_DISABLED);

        final AtomicReference<ChirpError> refused = new AtomicReference<>();
        // Fetching the config over the network meets the same refusal, reported through onError as
        // NETWORK_ERROR with a message beginning "Licence refused".
        chirp.setConfigFromNetwork(new ConnectSetConfigListener() {
            public void onSuccess() { refused.set(new ChirpError(ChirpErrorCode.CHIRP_CONNECT_OK)); }
            public void onError(ChirpError error) { refused.set(error); }
        });
        Backend.waitUntil(() -> refused.get() != null);
        assertEquals(ChirpErrorCode.CHIRP_CONNECT_NETWORK_ERROR, refused.get().getCode());
        assertTrue(refused.get().getMessage().startsWith("Licence refused"));
    }

    @Test
    public void configFromResponseTakesTheFirstEntrysConfig() {
        // configFromResponse reads the config of the first entry in data and ignores later
        // entries. An empty array, an entry without config, or a missing data key throws
        // JSONException, and data given as an object instead of an array throws
        // ClassCastException.
        assertEquals("abc", ChirpConnectCore.Companion.configFromResponse("{\"data\":[{\"config\":\"abc\"},{\"config\":\"x\"}]}"));
        assertThrows(JSONException.class, () -> ChirpConnectCore.Companion.configFromResponse("{\"data\":[]}"));
        assertThrows(JSONException.class, () -> ChirpConnectCore.Companion.configFromResponse("{\"data\":[{}]}"));
        assertThrows(JSONException.class, () -> ChirpConnectCore.Companion.configFromResponse("{}"));
        assertThrows(ClassCastException.class, () -> ChirpConnectCore.Companion.configFromResponse("{\"data\":{\"config\":\"abc\"}}"));
    }
}
