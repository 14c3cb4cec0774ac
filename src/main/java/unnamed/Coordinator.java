package unnamed;

import java.io.File;

/**
 * Coordinates access to one file. Readers that need the lock synchronize on it.
 */
public final class Coordinator {
    public final File file;

    public Coordinator(File file) {
        this.file = file;
    }
}
