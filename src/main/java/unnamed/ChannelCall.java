package unnamed;

import java.util.Map;

public final class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Reads one entry of a map argument. Returns null when there are no arguments.
     */
    public final Object argument(String key) {
        return arguments == null ? null : ((Map) arguments).get(key);
    }
}
