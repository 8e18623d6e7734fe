/*
 * A single shared instance loads a drawable through ContextResources' superGetDrawable and then
 * applies the asking context's theme to it before returning it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads the drawables of the compat resources, in the theme of the context that asks. */
public final class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, ContextResources resources, int id) {
        Drawable drawable = resources.superGetDrawable(id);
        // The theme is applied to the drawable object the lookup returned, and that same object
        // goes back to the caller.
        drawable.applyTheme(context.getTheme());
        return drawable;
    }
}
