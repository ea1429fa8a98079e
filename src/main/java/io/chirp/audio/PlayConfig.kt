/*
 * Fixed playback settings, mono 16-bit PCM on the music stream, at a given sample rate;
 * getBufferSize asks AudioTrack for the minimum buffer size.
 */
package io.chirp.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

class PlayConfig(val sampleRate: Int) {
  val contentType = AudioAttributes.CONTENT_TYPE_MUSIC
  val usage = AudioAttributes.USAGE_MEDIA
  val streamType = AudioManager.STREAM_MUSIC
  val encoding = AudioFormat.ENCODING_PCM_16BIT
  val channelMask = AudioFormat.CHANNEL_OUT_MONO

  fun getBufferSize(): Int {
    return AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding)
  }
}
