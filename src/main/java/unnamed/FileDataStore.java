package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * A store whose state is its file's bytes.
 */
public final class FileDataStore {
    public final FileStorage storage;
    public final LazyValue connection = new LazyValue(new DataStoreLoader(this, 1));
    public final LazyValue coordinator = new LazyValue(new DataStoreLoader(this, 0));
    public final ValueHolder stateHolder = new ValueHolder(null);

    public FileDataStore(FileStorage storage) {
        this.storage = storage;
    }

    /**
     * Reads the file into stateHolder, empty when it is missing, under the coordinator's lock
     * when requireLock is set.
     */
    public static Object readState(FileDataStore store, boolean requireLock, Resumable continuation) {
        File file = ((FileConnection) store.connection.get()).file;
        if (requireLock) {
            synchronized (store.coordinator.get()) {
                store.stateHolder.content = read(file);
            }
        } else {
            store.stateHolder.content = read(file);
        }
        return VoidResult.INSTANCE;
    }

    private static byte[] read(File file) {
        try {
            return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
