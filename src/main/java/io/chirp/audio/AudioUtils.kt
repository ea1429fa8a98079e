/*
 * Helpers for audio setup: probing a recordable sample rate, wrapping a callback as a recorder
 * position listener, and checking microphone permission.
 */
package io.chirp.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Build

object AudioUtils {
  // Returns the first sample rate the device can record at, or -1 if none is supported
  @JvmStatic
  fun findSampleRate(): Int {
    val rates = intArrayOf(48000, 44100, 22050, 16000, 11025, 8000)
    val channelConfig = AudioFormat.CHANNEL_IN_MONO
    val audioFormat = AudioFormat.ENCODING_PCM_16BIT

    for (sampleRate in rates) {
      // getMinBufferSize is negative for unsupported rates, so a positive size means the rate
      // works; for example, a device rejecting 48000 but accepting 44100 returns 44100.
      if (AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) > 0) {
        return sampleRate
      }
    }
    return -1
  }

  @JvmStatic
  fun createPositionListener(cb: () -> Unit): AudioRecord.OnRecordPositionUpdateListener {
    return object : AudioRecord.OnRecordPositionUpdateListener {
      override fun onMarkerReached(recorder: AudioRecord?) {}

      /**
       * Only periodic notifications reach cb; marker events are ignored.
       */
      override fun onPeriodicNotification(recorder: AudioRecord?) {
        cb()
      }
    }
  }

  @JvmStatic
  fun hasRecordPermission(context: Context): Boolean {
    // Below Android M, permissions are granted at install, so this returns true.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    } else true
  }
}
