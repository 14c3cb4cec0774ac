/*
 * Exercises the suspend-style helpers. These are a completed job, a file data store that lets only
 * one connection per canonical file be open and rereads on change, FlowUtil.first, and the
 * forwarding collector. Suspension is modelled by returning SuspendMarker.COROUTINE_SUSPENDED and
 * later resuming the captured continuation. The data store test shares the made list across two
 * stores to compare coordinators.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoroutinesTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void completedJobHasNoParentThatHandlesExceptions() {
        CompletedJob job = new CompletedJob();
        assertFalse(job.handlesException());
        assertTrue(job.onCancelComplete());
    }

    /**
     * Every coordinator the store factory creates, in creation order, so a test can check which
     * one the store kept.
     */
    private final List<Coordinator> made = new ArrayList<>();

    private FileDataStore store(File file) {
        // The supplier hands over the path as written, while the factory receives the canonical
        // file; the asserts show the connection and coordinator both use the canonical form.
        return new FileDataStore(new FileStorage(() -> file, canonical -> {
            made.add(new Coordinator((File) canonical));
            return made.get(made.size() - 1);
        }));
    }

    @Test
    public void dataStoreOpensEachFileOnceAndRereads() throws Exception {
        File file = folder.newFile("prefs.pb");
        FileDataStore store = store(file);
        FileConnection connection = (FileConnection) store.connection.get();
        assertEquals(file.getCanonicalFile(), connection.file);
        assertSame(made.get(0), store.coordinator.get());
        assertEquals(connection.file, made.get(0).file);
        // "./prefs.pb" resolves to the same canonical file, so while the first connection is open
        // the twin store's connection is refused with IllegalStateException.
        FileDataStore twin = store(new File(folder.getRoot(), "./prefs.pb"));
        assertThrows(IllegalStateException.class, () -> twin.connection.get());

        Files.write(file.toPath(), new byte[]{1, 2});
        // Variant 1 of SwitchTask wraps the store: on a change it rereads the file, here the two
        // bytes {1, 2}, into stateHolder.content and returns VoidResult.INSTANCE.
        SwitchTask reread = new SwitchTask(1, store);
        assertSame(VoidResult.INSTANCE, reread.emit("changed", null));
        assertArrayEquals(new byte[]{1, 2}, (byte[]) store.stateHolder.content);
        FinalState done = new FinalState();
        // Once the content is a FinalState, a later change event must leave it in place instead of
        // rereading.
        store.stateHolder.content = done;
        reread.emit("changed", null);
        assertSame(done, store.stateHolder.content);

        // Closing the first connection frees the canonical file, after which the twin opens a
        // connection on that same file.
        connection.close();
        assertEquals(connection.file, ((FileConnection) twin.connection.get()).file);
        ((FileConnection) twin.connection.get()).close();
    }

    @Test
    public void firstTakesTheFirstValueAndStopsTheFlow() {
        List<Object> emitted = new ArrayList<>();
        Flow flow = (collector, continuation) -> {
            for (Object value : new Object[]{"a", "b"}) {
                emitted.add(value);
                collector.emit(value, continuation);
            }
            return VoidResult.INSTANCE;
        };
        assertEquals("a", FlowUtil.first(flow, null));
        // Only "a" was recorded, so first stops the flow from inside the first emit and the loop
        // never reaches "b".
        assertEquals(List.of("a"), emitted);
        // A flow that emits nothing gives NoSuchElementException, while a flow's own exception is
        // rethrown as the very same object.
        assertThrows(NoSuchElementException.class, () -> FlowUtil.first((collector, continuation) -> VoidResult.INSTANCE, null));
        IllegalStateException failure = new IllegalStateException("flow failed");
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> FlowUtil.first((collector, continuation) -> {
                    throw failure;
                }, null)));
    }

    @Test
    public void firstResumesWhenASuspendedFlowEmits() {
        Collector[] collectors = new Collector[1];
        Resumable[] frames = new Resumable[1];
        List<Object> completed = new ArrayList<>();
        Object outcome = FlowUtil.first((collector, continuation) -> {
            collectors[0] = collector;
            frames[0] = continuation;
            // Returning the suspend marker makes first return the marker too; the value later goes
            // to the continuation passed as its second argument.
            return SuspendMarker.COROUTINE_SUSPENDED;
        }, completed::add);
        assertSame(SuspendMarker.COROUTINE_SUSPENDED, outcome);
        // A late emit stops the flow by throwing AbortException; handing that back to the captured
        // frame lets first complete with "late" through completed::add.
        try {
            collectors[0].emit("late", frames[0]);
        } catch (AbortException stop) {
            frames[0].resumeWith(stop);
        }
        assertEquals(List.of("late"), completed);
    }

    @Test
    public void forwardingCollectorPassesEachValue() {
        List<Object> values = new ArrayList<>();
        // Variant 0 of SwitchTask forwards each emitted value, in order, to the wrapped
        // ValueConsumer.
        SwitchTask forward = new SwitchTask(0, (ValueConsumer) values::add);
        forward.emit(1, null);
        forward.emit(2, null);
        assertEquals(List.of(1, 2), values);
    }
}
