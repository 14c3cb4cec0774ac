/*
 * Receives a decoded channel message and answers it through reply.
 */
package unnamed;

public interface MessageHandler {
    void onMessage(Object message, ChannelResult reply);
}
