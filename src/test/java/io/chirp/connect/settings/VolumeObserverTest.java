/*
 * Calls VolumeObserver.onChange by hand and records each reported change as old->new. The observer
 * keeps the music volume it last saw, starting from the value at construction. It reports only
 * when that value differs, whatever selfChange says, so a ring volume change or a repeated call
 * reports nothing.
 */
package io.chirp.connect.settings;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {

    @Test
    public void reportsOnlyRealMusicVolumeChanges() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        VolumeObserver observer = new VolumeObserver(new Handler(Looper.getMainLooper()), app);
        final List<String> changes = new ArrayList<>();
        observer.setOnSystemVolumeChangedCallback((from, to) -> { changes.add(from + "->" + to); return Unit.INSTANCE; });
        // The music volume is still 4, as at construction, so this call reports nothing.
        observer.onChange(false);
        // A ring volume change leaves the music volume at 4, so the next call reports nothing.
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        observer.onChange(false);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        observer.onChange(false);
        // The volume is still 9, so this repeat reports nothing even with selfChange true.
        observer.onChange(true);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        observer.onChange(false);
        assertEquals(Arrays.asList("4->9", "9->1"), changes);
    }
}
