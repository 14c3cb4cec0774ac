/*
 * An input stream that can seek to absolute byte positions by using mark and reset. Both
 * constructors mark the start with the largest read limit, so reset always returns to offset zero.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableDataInputStream extends DataInputBase {
    public final void seekTo(long position) throws IOException {
        // A backward seek resets to the start and skips the full target, e.g. from 10 to 4 it
        // skips 4; a forward seek skips only the gap, e.g. from 4 to 10 it skips 6.
        if (this.position > position) {
            this.position = 0;
            this.stream.reset();
        } else {
            position -= this.position;
        }
        this.skipFully((int)position);
    }
    public SeekableDataInputStream(final byte[] bytes) {
        super(bytes);
        this.stream.mark(Integer.MAX_VALUE);
    }

    public SeekableDataInputStream(final InputStream inputStream) {
        super(inputStream);
        // A stream without mark support is rejected, since backward seeks depend on reset.
        if (!inputStream.markSupported()) {
            Errors.throwIllegalArgument("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
        } else {
            this.stream.mark(Integer.MAX_VALUE);
        }
    }
}
