/*
 * Fixed microphone capture settings, mono 16-bit PCM, at a given sample rate; getBufferSize
 * returns AudioRecord's minimum, which is negative for unsupported parameters.
 */
package io.chirp.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

class RecordConfig(val sampleRate: Int) {
  val audioSource = MediaRecorder.AudioSource.MIC
  val channelConfig = AudioFormat.CHANNEL_IN_MONO
  val audioFormat = AudioFormat.ENCODING_PCM_16BIT

  fun getBufferSize(): Int {
    return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
  }
}
