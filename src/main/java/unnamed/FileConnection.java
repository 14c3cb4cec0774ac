/*
 * Bundles an open store's file with its coordinator. close runs onClose, which removes the file's
 * absolute path from FileStorage's active set under its lock.
 */
package unnamed;

import java.io.File;

public final class FileConnection {
    public final File file;
    public final Coordinator coordinator;
    public final FileAction onClose;

    public FileConnection(File file, Coordinator coordinator, FileAction onClose) {
        this.file = file;
        this.coordinator = coordinator;
        this.onClose = onClose;
    }

    public final void close() {
        onClose.run();
    }
}
