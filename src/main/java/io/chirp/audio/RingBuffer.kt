package io.chirp.audio

// Thread-safe ring buffer
class RingBuffer(private val capacity: Int) {
  private val buffer = ByteArray(capacity)
  private var writeIndex = 0
  private var size = 0

  @Synchronized fun read(count: Int, dest: ByteArray): Boolean {
    // All count bytes are copied or none are.
    if (count > size) {
      return false
    }
    // Unread bytes end at writeIndex, e.g. capacity 8, writeIndex 2, size 5 starts reading at
    // index 5.
    var readIndex = writeIndex - size
    if (readIndex < 0) {
      // read index is behind zero (they are all offset from write index by "size")
      readIndex += capacity
    }
    for (k in 0 until count) {
      dest[k] = buffer[readIndex]
      readIndex++
      readIndex %= capacity
    }
    size -= count
    return true
  }

  @Synchronized fun write(newElements: ByteArray, count: Int): Boolean {
    if (count > capacity - size) {
      return false
    }
    for (j in 0 until count) {
      buffer[writeIndex] = newElements[j]
      writeIndex = (writeIndex + 1) % capacity
      size++
      if (size > capacity) {
        size = capacity
      }
    }
    return true
  }
}
