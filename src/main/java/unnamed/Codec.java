/*
 * Serializes channel values for MessageChannel. encode walks a value recursively through write,
 * and decode rebuilds it with read. Nested lists, maps and ChannelCall pairs round-trip as long as
 * every leaf is null, a Boolean, an Integer, a Long or a String. Each call builds fresh streams,
 * so a Codec holds no state between messages.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns values into bytes and back: a type byte, then the content. Strings are UTF-8 with an int
 * length; lists and maps an int count, then their items.
 */
public final class Codec {
    /**
     * write and read must agree on every tag. A Boolean needs no content byte, because its tag is
     * the value.
     */
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, STRING = 7, LIST = 12, MAP = 13, CALL = 20;

    public final byte[] encode(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Unsupported values escape from write as IllegalArgumentException. A byte array
            // stream cannot fail, so the IOException branch only satisfies the checked signature.
            write(new DataOutputStream(bytes), value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public final Object decode(byte[] message) {
        try {
            // A message that ends too early raises EOFException inside read and is reported as
            // IllegalArgumentException. Bytes after the first complete value are ignored.
            return read(new DataInputStream(new ByteArrayInputStream(message)));
        } catch (IOException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    private void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer) {
            out.writeByte(INT);
            // DataOutputStream writes big-endian, so Integer 5 becomes the tag 3 followed by 00 00
            // 00 05.
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) value);
        } else if (value instanceof String) {
            // The length is the UTF-8 byte count, not the char count: "é" is written with length
            // 2, then its two bytes.
            byte[] utf8 = ((String) value).getBytes(Encodings.DEFAULT);
            out.writeByte(STRING);
            out.writeInt(utf8.length);
            out.write(utf8);
        } else if (value instanceof List) {
            out.writeByte(LIST);
            out.writeInt(((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(MAP);
            out.writeInt(((Map) value).size());
            // Entries are written in the map's iteration order. read puts them into a
            // LinkedHashMap, so that order survives a round trip.
            for (Object entry : ((Map) value).entrySet()) {
                write(out, ((Map.Entry) entry).getKey());
                write(out, ((Map.Entry) entry).getValue());
            }
        } else if (value instanceof ChannelCall) {
            // A call is its tag followed by method and arguments, written as two ordinary values,
            // so method is stored as STRING or NULL.
            out.writeByte(CALL);
            write(out, ((ChannelCall) value).method);
            write(out, ((ChannelCall) value).arguments);
        } else {
            // Other types, such as Double or byte arrays, stop the whole encode.
            throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
        }
    }

    private Object read(DataInputStream in) throws IOException {
        byte type = in.readByte();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
            case FALSE:
                // Both boolean tags share this branch, and the tag alone decides the value.
                return type == TRUE;
            case INT:
                return in.readInt();
            case LONG:
                return in.readLong();
            case STRING: {
                // The length read first sizes the buffer, and readFully throws EOFException if
                // fewer bytes remain.
                byte[] utf8 = new byte[in.readInt()];
                in.readFully(utf8);
                return new String(utf8, Encodings.DEFAULT);
            }
            case LIST: {
                int size = in.readInt();
                List list = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case MAP: {
                int size = in.readInt();
                Map map = new LinkedHashMap();
                for (int i = 0; i < size; i++) {
                    // The key is read before the value, matching write's order. A duplicate key
                    // keeps the later value.
                    map.put(read(in), read(in));
                }
                return map;
            }
            case CALL:
                // Throws ClassCastException if the method slot decodes to anything other than a
                // String or null.
                return new ChannelCall((String) read(in), read(in));
            default:
                // Any unknown tag, including values between the defined ones, ends decoding.
                throw new IllegalArgumentException("Message corrupted: type " + type);
        }
    }
}
