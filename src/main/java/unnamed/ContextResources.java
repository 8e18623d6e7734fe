/*
 * Wraps a Resources object so that drawable lookups go through ResourceManager together with the
 * owning Context. The Context is held only weakly, so the wrapper does not keep it alive.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextResources extends ResourcesWrapper {

    public final WeakReference<Context> contextRef;
    /**
     * A static flag, so it is shared by every instance and changed only through setEnabled.
     */
    public static boolean enabled;

    public ContextResources(Context context, Resources base) {
        super(base);
        contextRef = new WeakReference<>(context);
    }

    public static boolean isCompatMode() {
        isEnabled();
        return false;
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        // Once the Context has been collected, the lookup falls back to the wrapped Resources
        // through superGetDrawable.
        Context context = contextRef.get();
        if (context != null) {
            return ResourceManager.getInstance().getDrawable(context, this, id);
        } else {
            // context already released
            return superGetDrawable(id);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ContextResources.enabled = enabled;
    }

}
