package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {
    /**
     * Copies until the input ends and returns the byte count.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        long total = 0;
        for (int read; (read = input.read(buffer)) != -1; total += read) {
            output.write(buffer, 0, read);
        }
        return total;
    }
}
