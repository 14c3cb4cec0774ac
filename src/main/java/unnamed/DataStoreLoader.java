/*
 * A Producer whose kind picks between two lazy values of a FileDataStore. Kind 0 returns the
 * coordinator of the store's current FileConnection. Any other kind opens a new FileConnection for
 * the store's file and first claims its canonical path in the process-wide
 * FileStorage.ACTIVE_FILES set, so a second store on the same file fails.
 */
package unnamed;

import java.io.File;
import java.util.Set;

public final class DataStoreLoader extends LambdaBase implements Producer {
    public final int kind;
    public final FileDataStore owner;

    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }

    public DataStoreLoader(FileDataStore owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object produce() {
        try {
            switch (kind) {
                case 0:
                    return ((FileConnection) owner.connection.get()).coordinator;
                default: {
                    FileStorage storage = owner.storage;
                    // Canonical form makes different spellings of one file, e.g. through ".." or
                    // symlinks, claim the same path.
                    File canonicalFile = ((File) storage.fileProducer.produce()).getCanonicalFile();
                    // Check and add happen under one lock, so two loaders cannot both pass the
                    // check for the same path.
                    synchronized (FileStorage.LOCK) {
                        String absolutePath = canonicalFile.getAbsolutePath();
                        Set activeFiles = FileStorage.ACTIVE_FILES;
                        if (activeFiles.contains(absolutePath)) {
                            String message = "There are multiple DataStores active for the same file: " + absolutePath
                                    + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).";
                            throw new IllegalStateException(message);
                        }
                        activeFiles.add(absolutePath);
                    }
                    // The coordinator comes from the storage's factory, applied to the same
                    // canonical file.
                    return new FileConnection(canonicalFile,
                            (Coordinator) storage.coordinatorFactory.apply(canonicalFile),
                            new FileAction(0, canonicalFile));
                }
            }
        } catch (Throwable throwable) {
            // Lets checked failures such as getCanonicalFile's IOException leave produce
            // unwrapped.
            throw rethrow(throwable);
        }
    }

}
