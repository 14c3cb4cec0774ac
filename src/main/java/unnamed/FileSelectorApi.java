package unnamed;

/**
 * What the file selector channels call. Each method answers through its result.
 */
public interface FileSelectorApi {
    void openFile(String initialDirectory, Object allowedTypes, ChannelResult result);

    void openFiles(String initialDirectory, Object allowedTypes, ChannelResult result);

    void getDirectoryPath(String initialDirectory, ChannelResult result);
}
