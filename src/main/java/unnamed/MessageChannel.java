package unnamed;

import java.util.Arrays;
import java.util.Collections;

/**
 * A named channel on a Messenger. Answers are encoded as [result], [code, message, details], or
 * null bytes when the method is not implemented.
 */
public final class MessageChannel {
    public final Messenger messenger;
    public final String name;
    public final Codec codec;
    public final Object taskQueue;
    public MessageHandler handler;

    public MessageChannel(Messenger messenger, String name, Codec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public final void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
        messenger.setMessageHandler(name, handler == null ? null : this);
    }

    /**
     * Called by the messenger with a message for this channel.
     */
    public final void receive(byte[] message, final ValueConsumer reply) {
        handler.onMessage(codec.decode(message), new ChannelResult() {
            @Override
            public void success(Object result) {
                reply.accept(codec.encode(Collections.singletonList(result)));
            }

            @Override
            public void error(String code, String message, Object details) {
                reply.accept(codec.encode(Arrays.asList(code, message, details)));
            }

            @Override
            public void notImplemented() {
                reply.accept(null);
            }
        });
    }

    /**
     * Sends a call to the other side. No answer is awaited, so callback is unused.
     */
    public final void invokeMethod(String method, Object arguments, ChannelResult callback) {
        messenger.send(name, codec.encode(new ChannelCall(method, arguments)));
    }
}
