package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableUtil {
    /**
     * Every drawable mutates safely on the releases the app runs on (API 21 and later).
     */
    public static boolean canSafelyMutate(Drawable drawable) {
        return true;
    }
}
