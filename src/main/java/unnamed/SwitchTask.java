/*
 * A flow collector whose kind selects what emit does with each value. Kind 0 hands it to a
 * ValueConsumer, kind 1 refreshes a FileDataStore's state, and any other kind captures the value
 * and aborts collection.
 */
package unnamed;

public final class SwitchTask implements Collector {
    public final int kind;
    public final Object target;

    public SwitchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Resumable continuation) {
        Object result = VoidResult.INSTANCE;
        switch (kind) {
            case 0: {
                ((ValueConsumer) target).accept(value);
                return result;
            }
            case 1: {
                FileDataStore store = (FileDataStore) target;
                // A store already in FinalState is not read again; otherwise readState's suspend
                // marker is passed back so the caller suspends.
                if (!(store.stateHolder.current() instanceof FinalState)) {
                    Object state = FileDataStore.readState(store, true, continuation);
                    if (state == SuspendMarker.COROUTINE_SUSPENDED) {
                        result = state;
                    }
                }
                return result;
            }
            default: {
                ((ValueRef) target).value = value;
                // Storing the value and throwing an AbortException carrying this collector ends
                // collection after the first emitted value.
                throw new AbortException(this);
            }
        }
    }

}
