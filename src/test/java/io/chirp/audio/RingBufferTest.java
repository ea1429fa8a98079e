/*
 * Walks an 8-byte RingBuffer through refused and accepted reads and writes. Each read or write is
 * all or nothing: it returns false when fewer bytes are held, or free, than asked for. A write
 * that passes the end of the array wraps around to the start.
 */
package io.chirp.audio;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RingBufferTest {

    @Test
    public void readAndWriteKeepTheirBoundsAndWrapAround() {
        RingBuffer ring = new RingBuffer(8);
        byte[] out = new byte[8];
        assertFalse(ring.read(1, out));
        assertTrue(ring.write(new byte[]{1, 2, 3, 4, 5}, 5));
        assertFalse(ring.write(new byte[]{6, 7, 8, 9}, 4));
        assertFalse(ring.read(6, out));
        assertTrue(ring.read(3, out));
        assertArrayEquals(new byte[]{1, 2, 3}, Arrays.copyOf(out, 3));
        // Two bytes are held, so exactly six fit. This write wraps past the last index, and the
        // read that follows returns all eight bytes in order.
        assertTrue(ring.write(new byte[]{6, 7, 8, 9, 10, 11}, 6));
        assertTrue(ring.read(8, out));
        assertArrayEquals(new byte[]{4, 5, 6, 7, 8, 9, 10, 11}, out);
        assertFalse(ring.read(1, out));
    }
}
