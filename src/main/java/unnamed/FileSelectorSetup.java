/*
 * Registers three message channels on a messenger for the file selector API's openFile, openFiles
 * and getDirectoryPath calls. All of them use one lazily built codec and the same implementation
 * holder, with the index 0, 1 or 2 telling each FileSelectorHandler which call it serves.
 */
package unnamed;

public final class FileSelectorSetup {
    public static final FileSelectorSetup INSTANCE = new FileSelectorSetup();
    public static final LazyValue codec;

    static {
        // LazyValue builds the codec on first use, and every later setUp reuses that instance.
        codec = new LazyValue(new CodecProvider(0));
    }

    public static void setUp(Messenger binaryMessenger, ValueHolder impl) {
        new MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.file_selector_android.FileSelectorApi.openFile",
                (Codec) codec.get(),
                null
        ).setMessageHandler(new FileSelectorHandler(impl, 0));

        new MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.file_selector_android.FileSelectorApi.openFiles",
                (Codec) codec.get(),
                null
        ).setMessageHandler(new FileSelectorHandler(impl, 1));

        new MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.file_selector_android.FileSelectorApi.getDirectoryPath",
                (Codec) codec.get(),
                null
        ).setMessageHandler(new FileSelectorHandler(impl, 2));
    }

}
