package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChannelsTest {
    private static final String API = "dev.flutter.pigeon.file_selector_android.FileSelectorApi.";
    private final Codec codec = new Codec();
    /**
     * The final assertion reads this list right after the three deliveries, so it relies on each
     * reply arriving before deliver returns and in call order.
     */
    private final List<Object> answers = new ArrayList<>();

    private void deliver(FlutterEngine engine, String method, Object arguments) {
        engine.deliver(API + method, codec.encode(arguments), bytes -> answers.add(codec.decode((byte[]) bytes)));
    }

    @Test
    public void fileSelectorChannelsAnswerThroughTheirApi() {
        FlutterEngine engine = new FlutterEngine();
        FileSelectorSetup.setUp(engine, new ValueHolder(new FileSelectorApi() {
            @Override
            public void openFile(String initialDirectory, Object allowedTypes, ChannelResult result) {
                result.success(initialDirectory + "/" + ((List) allowedTypes).get(0));
            }

            @Override
            public void openFiles(String initialDirectory, Object allowedTypes, ChannelResult result) {
                result.success(Arrays.asList(initialDirectory, allowedTypes));
            }

            @Override
            public void getDirectoryPath(String initialDirectory, ChannelResult result) {
                // The expected third answer is the exception's simple class name, its message and
                // null, so a thrown exception is turned into an error reply rather than escaping
                // deliver.
                throw new IllegalStateException("no folder " + initialDirectory);
            }
        }));
        deliver(engine, "openFile", Arrays.asList("/docs", Arrays.asList("a.txt")));
        deliver(engine, "openFiles", Arrays.asList("/docs", null));
        deliver(engine, "getDirectoryPath", Arrays.asList("/music"));
        // Success replies come back wrapped in a one-element list: openFile joins "/docs" and the
        // first type "a.txt" into ["/docs/a.txt"], and the null allowedTypes passes through
        // unchanged.
        assertEquals(Arrays.asList(Arrays.asList("/docs/a.txt"), Arrays.asList(Arrays.asList("/docs", null)),
                Arrays.asList("IllegalStateException", "no folder /music", null)), answers);
    }

    @Test
    public void codecRoundTripsEveryTypeAndRefusesOthers() {
        // Over five million copies of a non-ASCII character check that a very long string survives
        // encoding and decoding intact.
        char[] big = new char[5 * 1024 * 1024];
        Arrays.fill(big, 'ü');
        // The argument map mixes null, both booleans, a small int, a long beyond int range (1L <<
        // 40 = 1099511627776), a non-ASCII string and an Integer key.
        Object value = new ChannelCall("m", MapUtil.mapOf(new KeyValuePair("list", Arrays.asList(null, true, false, 7, 1L << 40, "ß")),
                new KeyValuePair(3, new String(big))));
        ChannelCall decoded = (ChannelCall) codec.decode(codec.encode(value));
        assertEquals("m", decoded.method);
        assertEquals(((ChannelCall) value).arguments, decoded.arguments);
        // A Double such as 1.5 is not an encodable type, and 99 is not a known type byte, so both
        // directions must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> codec.encode(Arrays.asList(1.5)));
        assertThrows(IllegalArgumentException.class, () -> codec.decode(new byte[]{99}));
    }
}
