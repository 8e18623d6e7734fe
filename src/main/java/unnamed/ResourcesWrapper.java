/*
 * Builds a Resources from another's assets, display metrics and configuration. superGetDrawable
 * reaches the base getDrawable even when a subclass overrides getDrawable.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Resources over the same assets, display and configuration as another Resources. */
public class ResourcesWrapper extends Resources {
    public ResourcesWrapper(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    /** The drawable as plain Resources loads it. */
    public final Drawable superGetDrawable(int id) throws NotFoundException {
        // Resources.getDrawable(int) loads without a theme and throws NotFoundException for an
        // unknown id.
        return super.getDrawable(id);
    }
}
