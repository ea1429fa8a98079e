/*
 * Captures microphone audio and plays generated audio at one probed sample rate. When invoked,
 * RecordLoop moves recorder reads into a ring buffer. A thread started in init drains that buffer
 * in playBufferSize chunks to onData on each recorder position notification. PlayLoop feeds
 * transform output to playbackTrack. All three loops run only while the shared running flag is
 * true.
 */
package io.chirp.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import kotlin.concurrent.thread

class AudioEngine {
  val sampleRate = AudioUtils.findSampleRate()
  private val recordConfig = RecordConfig(sampleRate)
  private val playConfig = PlayConfig(sampleRate)
  val playbackTrack = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    val attrs = AudioAttributes.Builder()
        .setContentType(playConfig.contentType)
        .setUsage(playConfig.usage)
        .setLegacyStreamType(playConfig.streamType)
        .build()
    val format = AudioFormat.Builder()
        .setSampleRate(playConfig.sampleRate)
        .setEncoding(playConfig.encoding)
        .setChannelMask(playConfig.channelMask)
        .build()
    AudioTrack(attrs, format, playConfig.getBufferSize(), AudioTrack.MODE_STREAM,
        AudioManager.AUDIO_SESSION_ID_GENERATE)
  } else {
    AudioTrack(playConfig.streamType, playConfig.sampleRate, playConfig.channelMask, playConfig.encoding,
        playConfig.getBufferSize(), AudioTrack.MODE_STREAM)
  }

  val recorder = AudioRecord(recordConfig.audioSource, recordConfig.sampleRate, recordConfig.channelConfig,
      recordConfig.audioFormat, recordConfig.getBufferSize())
  val playBufferSize = playConfig.getBufferSize()
  val recordBufferSize = recordConfig.getBufferSize()

  var playBuffer = ByteArray(playBufferSize)
  /**
   * readBuffer and recordChunk are sized from the playback minimum, not the record one, so each
   * read and each onData chunk is playBufferSize bytes.
   */
  val readBuffer = ByteArray(playBufferSize)
  val recordChunk = ByteArray(playBufferSize)
  @Volatile var running = false

  /**
   * Holds 32 chunks; for example, a 4096-byte minimum gives 131072 bytes.
   */
  private val ringBuffer = RingBuffer(playBufferSize * 32)

  var onData: (ByteArray) -> Unit = {}

  init {
    // A non-positive priority is ignored by thread(), so the thread keeps the default priority
    thread(start = true, isDaemon = false, priority = Process.THREAD_PRIORITY_URGENT_AUDIO) {
      // Gives this thread a Looper so the Handler below delivers the recorder's notifications
      // here.
      Looper.prepare()
      recorder.setRecordPositionUpdateListener(AudioUtils.createPositionListener {
        // Hand buffered audio to onData in chunks on each periodic notification
        while (running) {
          // recordChunk is reused, so onData must copy it to keep the bytes past the call.
          if (ringBuffer.read(playBufferSize, recordChunk)) {
            onData.invoke(recordChunk)
          } else {
            break
          }
        }
      }, Handler(Looper.myLooper()!!))
      // The period counts frames; in mono 16-bit that is 2 * playBufferSize bytes, which the loop
      // above drains as two chunks.
      recorder.positionNotificationPeriod = playBufferSize
      Looper.loop()
    }
  }

  class RecordLoop(private val engine: AudioEngine): () -> Unit {
    override fun invoke() {
      while (engine.running) {
        // A zero or negative result is skipped; if the ring lacks room, the whole read is dropped.
        val size = engine.recorder.read(engine.readBuffer, 0, engine.playBufferSize)
        if (size > 0 && !engine.ringBuffer.write(engine.readBuffer, size)) {
          Log.d("AudioRecorder", "RingBuffer buffer full")
        }
      }
      Thread.currentThread().interrupt()
    }
  }

  /**
   * Each pass feeds transform its own previous output through playBuffer.
   */
  class PlayLoop(private val engine: AudioEngine, val transform: (ByteArray) -> ByteArray): () -> Unit {
    override fun invoke() {
      while (engine.running) {
        engine.playBuffer = transform(engine.playBuffer)
        // Writes exactly playBufferSize bytes, so transform must return at least that many.
        engine.playbackTrack.write(engine.playBuffer, 0, engine.playBufferSize)
      }
      Thread.currentThread().interrupt()
    }
  }

  fun stopRecording() {
    // Both loops and the drain share running, so this also ends any PlayLoop.
    running = false
    recorder.stop()
  }

  fun stopPlayback() {
    running = false
    playbackTrack.stop()
  }
}
