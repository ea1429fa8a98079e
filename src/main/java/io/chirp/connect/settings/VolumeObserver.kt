/*
 * Reports music-stream volume changes: each content change compares the current volume with the
 * last one seen and passes both to the callback when they differ.
 */
package io.chirp.connect.settings

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class VolumeObserver(
    handler: Handler,
    context: Context,
) : ContentObserver(handler) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    lateinit var onSystemVolumeChangedCallback: (Int, Int) -> Unit

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        if (lastVolume != currentVolume) {
            // The callback may be set after construction; until then changes still update
            // lastVolume but are not reported.
            if (this::onSystemVolumeChangedCallback.isInitialized) {
                this.onSystemVolumeChangedCallback.invoke(lastVolume, currentVolume)
            }
            lastVolume = currentVolume
        }
    }
}
