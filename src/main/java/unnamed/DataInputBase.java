/*
 * InputStream wrapper that counts the bytes consumed in position. Both single-byte reads and
 * skipFully advance the count.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data stream that counts its position.
 */
public class DataInputBase extends InputStream {
    /**
     * Reads made directly on stream, such as readInt, bypass read and do not advance position.
     */
    public final DataInputStream stream;
    public int position;

    public DataInputBase(byte[] bytes) {
        this(new ByteArrayInputStream(bytes));
    }

    public DataInputBase(InputStream input) {
        stream = new DataInputStream(input);
    }

    @Override
    public int read() throws IOException {
        int value = stream.read();
        // -1 marks the end of input, so position never goes past the input length.
        if (value != -1) {
            position++;
        }
        return value;
    }

    /**
     * Skips exactly count bytes. EOFException when the input ends first.
     */
    public final void skipFully(int count) throws IOException {
        for (int left = count; left > 0; ) {
            int skipped = stream.skipBytes(left);
            // skipBytes may skip fewer bytes than asked, and 0 means no progress, which is treated
            // as end of input. Example: skipping 10 when 4 bytes remain skips 4, adds 4 to
            // position, then gets 0 and throws.
            if (skipped <= 0) {
                throw new EOFException("Reached EOF while skipping " + count + " bytes.");
            }
            left -= skipped;
            position += skipped;
        }
    }
}
