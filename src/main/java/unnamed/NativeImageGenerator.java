package unnamed;

/**
 * The engine's image generator, known by its native handle.
 */
public final class NativeImageGenerator {
    public final long handle;

    public NativeImageGenerator(long handle) {
        this.handle = handle;
    }
}
