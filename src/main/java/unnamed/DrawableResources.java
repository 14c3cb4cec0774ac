/*
 * Lazily created singleton that loads drawables from a Context and builds color filters for
 * tinting. hooks is a slot filled in from outside.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Process-wide drawable loader and tint filter factory.
 */
public final class DrawableResources {
    /**
     * SRC_IN keeps the drawable's alpha and replaces its color with the tint color.
     */
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    private static DrawableResources instance;
    public TintHooks hooks;

    /**
     * Synchronized on the class, so two first callers still share one instance.
     */
    public static synchronized DrawableResources get() {
        if (instance == null) {
            instance = new DrawableResources();
        }
        return instance;
    }

    public final synchronized Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static PorterDuffColorFilter createTintFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
