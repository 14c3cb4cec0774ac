package unnamed;

import java.io.File;

/**
 * Kind 0 releases the file's path, so a new store may open it.
 */
public final class FileAction implements Runnable {
    public final int kind;
    public final File file;

    public FileAction(int kind, File file) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final void run() {
        synchronized (FileStorage.LOCK) {
            FileStorage.ACTIVE_FILES.remove(file.getAbsolutePath());
        }
    }
}
