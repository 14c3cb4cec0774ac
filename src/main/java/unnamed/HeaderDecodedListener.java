/*
 * Configures an ImageDecoder once the image header is read and reports the decoded width and
 * height to native code through the NativeImageGenerator currently held by callback.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.util.Size;

import io.flutter.embedding.engine.FlutterJNI;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final ValueHolder callback;

    public HeaderDecodedListener(ValueHolder callback) {
        this.callback = callback;
    }

    @Override
    public final void onHeaderDecoded(
            ImageDecoder decoder,
            ImageDecoder.ImageInfo info,
            ImageDecoder.Source source) {
        decoder.setTargetColorSpace(PlatformCompat.srgbColorSpace());
        ImageDecoderCompat.configure(decoder);
        NativeImageGenerator generator = (NativeImageGenerator) callback.content;
        // When the holder is empty the decoder is still configured, but no size is reported.
        if (generator != null) {
            Size size = info.getSize();
            FlutterJNI.nativeImageHeaderCallback(generator.handle, size.getWidth(), size.getHeight());
        }
    }
}
