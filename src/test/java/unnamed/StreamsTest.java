/*
 * Checks that SeekableDataInputStream moves forward and back over an in-memory byte array and
 * keeps its position current. It must also reject a source without mark and reset. A further test
 * checks that SingleUseSequence hands out its iterator only once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

public class StreamsTest {
    @Test
    public void seeksForwardAndBackward() throws Exception {
        byte[] bytes = new byte[20];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte equals its index, so a value read shows exactly where the stream stood.
            bytes[i] = (byte) i;
        }
        SeekableDataInputStream stream = new SeekableDataInputStream(bytes);
        stream.seekTo(10);
        assertEquals(10, stream.read());
        // Seeking back to 4 after reading at 10 must work, and a later forward seek returns to 10.
        stream.seekTo(4);
        assertEquals(4, stream.read());
        stream.seekTo(10);
        assertEquals(10, stream.read());
        // Reading byte 10 moves the position to 11, so position counts the bytes consumed.
        assertEquals(11, stream.position);
        // The array holds 20 bytes, so seeking to 21 lies past the end and raises EOFException.
        assertThrows(EOFException.class, () -> stream.seekTo(21));
    }

    @Test
    public void refusesStreamsWithoutMarkAndReset() {
        InputStream noMark = new FilterInputStream(InputStream.nullInputStream()) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertThrows(IllegalArgumentException.class, () -> new SeekableDataInputStream(noMark));
    }

    @Test
    public void singleUseSequenceIteratesOnce() {
        SingleUseSequence sequence = new SingleUseSequence(new SourceSequence(Arrays.asList("a", "b").iterator()));
        Iterator items = sequence.iterator();
        assertEquals("a", items.next());
        assertEquals("b", items.next());
        assertFalse(items.hasNext());
        // A second iterator request fails even though the first iterator has been fully drained.
        assertThrows(IllegalStateException.class, sequence::iterator);
    }
}
