/*
 * Stand-in for the Flutter engine and its Dart side, which draw the app's screens and are not
 * rebuilt here. It keeps each channel's handler and each message sent to Dart, and plays messages
 * coming from Dart with deliver.
 */
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.KeyValuePair;
import unnamed.MessageChannel;
import unnamed.Messenger;
import unnamed.ValueConsumer;

public final class FlutterEngine implements Messenger {
    public final Map<String, MessageChannel> handlers = new HashMap<>();
    /** Each message sent to Dart: channel name, then bytes. */
    public final List<KeyValuePair> sent = new ArrayList<>();

    @Override
    public void send(String channel, byte[] message) {
        sent.add(new KeyValuePair(channel, message));
    }

    @Override
    public void setMessageHandler(String channel, MessageChannel handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message from Dart; a channel without a handler is answered with null bytes. */
    public void deliver(String channel, byte[] message, ValueConsumer reply) {
        MessageChannel handler = handlers.get(channel);
        if (handler == null) {
            reply.accept(null);
        } else {
            handler.receive(message, reply);
        }
    }
}
