package unnamed;

/**
 * Carries encoded messages between the app and the engine, one handler per channel name.
 */
public interface Messenger {
    void send(String channel, byte[] message);

    /**
     * A null handler removes the channel's handler.
     */
    void setMessageHandler(String channel, MessageChannel handler);
}
