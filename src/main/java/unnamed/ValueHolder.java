/*
 * Mutable box. FileSelectorHandler reads the current api from it on every message.
 */
package unnamed;

public final class ValueHolder {
    public Object content;

    public ValueHolder(Object content) {
        this.content = content;
    }

    public final Object current() {
        return content;
    }
}
