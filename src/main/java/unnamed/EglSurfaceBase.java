/*
 * Pairs an EGLSurface with the EglCore it was given and routes surface operations through that
 * core using the stored surface. makeCurrent and setPresentationTime pass the current surface to
 * EglCore. release hands the surface back to EglCore and replaces the field with EGL_NO_SURFACE,
 * so calls made after release pass that sentinel instead. The Companion holds no state, and TAG is
 * the class's simple name.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

import apkmanager.stringen.v1.XorStringDecoder;

public abstract class EglSurfaceBase {
    public static final String TAG;
    public EglCore eglCore;
    public EGLSurface surface;
    /**
     * Width and height start at -1, and release sets them back to -1.
     */
    public int width;
    public int height;
    public static final Companion Companion;

    public EglSurfaceBase(EglCore eglCore, EGLSurface surface) {
        super();
        // Both constructor arguments are null-checked before they are stored.
        Intrinsics.checkParameterNotNull(eglCore, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkParameterNotNull(surface, XorStringDecoder._se_v1("").intern());
        this.eglCore = eglCore;
        this.surface = surface;
        this.width = -1;
        this.height = -1;
    }

    public final EglCore getEglCore() {
        return this.eglCore;
    }

    public final EGLSurface getSurface() {
        return this.surface;
    }

    public final void makeCurrent() {
        this.eglCore.makeCurrent(this.surface);
    }

    public void release() {
        this.eglCore.releaseSurface(this.surface);
        // Swapping in EGL_NO_SURFACE keeps the freed surface out of later calls, which receive the
        // sentinel instead.
        EGLSurface eGL_NO_SURFACE = EGL14.EGL_NO_SURFACE;
        Intrinsics.checkValueNotNull(eGL_NO_SURFACE, XorStringDecoder._se_v1("").intern());
        this.surface = eGL_NO_SURFACE;
        this.height = -1;
        this.width = -1;
    }

    public final void setPresentationTime(long nsecs) {
        this.eglCore.setPresentationTime(this.surface, nsecs);
    }

    static {
        Companion = new Companion(null);
        TAG = EglSurfaceBase.class.getSimpleName();
    }


    public static final class Companion {
        public Companion() {
            super();
        }
        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
