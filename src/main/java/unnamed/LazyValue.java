package unnamed;

/**
 * Produces its value on the first get, once even across threads, then returns the same value.
 */
public final class LazyValue {
    private Producer producer;
    private Object value;

    public LazyValue(Producer producer) {
        this.producer = producer;
    }

    public final synchronized Object get() {
        if (producer != null) {
            value = producer.produce();
            producer = null;
        }
        return value;
    }
}
