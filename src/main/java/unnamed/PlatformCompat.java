package unnamed;

import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Platform calls of newer APIs, kept apart so older releases never load them.
 */
public final class PlatformCompat {
    public static int abandonAudioFocusRequest(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }

    public static ColorSpace srgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }
}
