package unnamed;

public final class FileSelectorSetup {
    public static final FileSelectorSetup INSTANCE = new FileSelectorSetup();
    public static final LazyValue codec;

    static {
        CodecProvider provider = new CodecProvider(0);
        // Built lazily on first get and shared by all three channels.
        codec = new LazyValue(provider);
    }

    /**
     * Registers one handler per channel name. Index 0, 1 and 2 pick openFile, openFiles and
     * getDirectoryPath. The names must match the peer's exactly.
     */
    public static void setUp(Messenger binaryMessenger, ValueHolder impl) {
        new MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.file_selector_android.FileSelectorApi.openFile".concat(""),
                (Codec) codec.get(),
                null
        ).setMessageHandler(new FileSelectorHandler(impl, 0));

        new MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.file_selector_android.FileSelectorApi.openFiles".concat(""),
                (Codec) codec.get(),
                null
        ).setMessageHandler(new FileSelectorHandler(impl, 1));

        new MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.file_selector_android.FileSelectorApi.getDirectoryPath".concat(""),
                (Codec) codec.get(),
                null
        ).setMessageHandler(new FileSelectorHandler(impl, 2));
    }

}
