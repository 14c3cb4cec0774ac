/*
 * Producer that returns a new Codec on every produce call. kind is stored but not read.
 */
package unnamed;

/**
 * Kind 0 produces the channels' Codec.
 */
public final class CodecProvider implements Producer {
    public final int kind;

    public CodecProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object produce() {
        return new Codec();
    }
}
