/*
 * Pairs one EGL display with one context and runs EGL14 calls for surfaces of that display.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/** An EGL display and context on which surfaces are made current, timed and released. */
public class EglCore {
    public final EGLDisplay display;
    public final EGLContext context;

    public EglCore(EGLDisplay display, EGLContext context) {
        this.display = display;
        this.context = context;
    }

    public void makeCurrent(EGLSurface surface) {
        // The same surface serves for drawing and reading, and the context becomes current on the
        // calling thread.
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    public void setPresentationTime(EGLSurface surface, long nsecs) {
        // nsecs is in nanoseconds, set through Android's EGL presentation-time extension.
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
    }
}
