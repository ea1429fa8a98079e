package io.chirp.audio

// Thread-safe ring buffer
class RingBuffer(private val capacity: Int) {
  private val buffer = ByteArray(capacity)
  private var writeIndex = 0
  private var size = 0

  @Synchronized fun read(i: Int, bs: ByteArray): Boolean {
    // All i bytes are copied or none are.
    if (i > size) {
      return false
    }
    // Unread bytes end at writeIndex, e.g. capacity 8, writeIndex 2, size 5 starts reading at
    // index 5.
    var j = writeIndex - size
    if (j < 0) {
      // read index is behind zero (they are all offset from write index by "size")
      j += capacity
    }
    for (k in 0 until i) {
      val f = buffer[j]
      bs[k] = f
      j++
      j %= capacity
    }
    size -= i
    return true
  }

  @Synchronized fun write(newElements: ByteArray, i: Int): Boolean {
    if (i > capacity - size) {
      return false
    }
    for (j in 0 until i) {
      val f = newElements[j]
      buffer[writeIndex] = f
      writeIndex = (writeIndex + 1) % capacity
      size++
      if (size > capacity) {
        size = capacity
      }
    }
    return true
  }
}
