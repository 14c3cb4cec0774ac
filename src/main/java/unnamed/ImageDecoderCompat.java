package unnamed;

import android.graphics.ImageDecoder;

public final class ImageDecoderCompat {
    /**
     * Decodes into software memory, so the engine can read the pixels.
     */
    public static void configure(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
