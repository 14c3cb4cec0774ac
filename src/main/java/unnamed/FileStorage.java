package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * Where a store keeps its data. ACTIVE_FILES holds the canonical paths in use, guarded by LOCK.
 */
public final class FileStorage {
    public static final Object LOCK = new Object();
    public static final Set ACTIVE_FILES = new HashSet();
    public final Producer fileProducer;
    public final Function coordinatorFactory;

    public FileStorage(Producer fileProducer, Function coordinatorFactory) {
        this.fileProducer = fileProducer;
        this.coordinatorFactory = coordinatorFactory;
    }
}
