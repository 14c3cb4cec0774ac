/*
 * Stand-in for the Flutter engine's native bridge. It keeps the image size last reported for each
 * generator handle.
 */
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public final class FlutterJNI {
    public static final Map<Long, int[]> sizes = new HashMap<>();

    /** Reports the decoded image's size to the generator with this handle. */
    public static void nativeImageHeaderCallback(long handle, int width, int height) {
        sizes.put(handle, new int[]{width, height});
    }
}
