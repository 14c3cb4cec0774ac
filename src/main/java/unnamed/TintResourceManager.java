/*
 * Singleton that provides drawables through a DrawableResources delegate and applies tint settings
 * to drawables. initialize must run before instance is used, and it installs TintHooks on the
 * delegate.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;

public final class TintResourceManager {
    public DrawableResources delegate;
    public static final PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
    public static TintResourceManager instance;

    public final synchronized Drawable getDrawable(Context context, int resId) {
        return this.delegate.getDrawable(context, resId);
    }

    /**
     * Class-level synchronization makes concurrent callers create at most one manager; the hooks
     * are set while holding the delegate's own lock.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            TintResourceManager manager = new TintResourceManager();
            instance = manager;
            manager.delegate = DrawableResources.get();
            synchronized (manager.delegate) {
                manager.delegate.hooks = new TintHooks();
            }
        }
    }


    public static void applyTint(Drawable drawable, TintInfo tint, int[] stateSet) {
        // When mutating the drawable returns a different object, tinting the original would not
        // show, so it logs and leaves it untinted.
        if (DrawableUtil.canSafelyMutate(drawable) && drawable.mutate() != drawable) {
            Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
            return;
        }

        if (tint.hasTintList || tint.hasTintMode) {
            PorterDuffColorFilter tintFilter = null;
            ColorStateList tintList = tint.hasTintList ? tint.tintList : null;
            // Without its own mode the tint falls back to DrawableResources.DEFAULT_MODE.
            PorterDuff.Mode tintMode = tint.hasTintMode ? tint.tintMode : DrawableResources.DEFAULT_MODE;

            // A filter is built only when both list and mode exist; otherwise setColorFilter(null)
            // removes any filter. Colors come from the list for stateSet, with 0 when no state
            // matches.
            if (tintList != null && tintMode != null) {
                int tintColor = tintList.getColorForState(stateSet, 0);
                tintFilter = DrawableResources.createTintFilter(tintColor, tintMode);
            }

            drawable.setColorFilter(tintFilter);
        } else {
            drawable.clearColorFilter();
        }
    }
}
