package androidx.camera.core;

import android.graphics.SurfaceTexture;

/** Stand-in for CameraX's Preview (obfuscated members): its output listener and the torch. */
public final class n0 extends UseCase {
    public final o0 config;
    public e listener;
    private boolean torch;

    public n0(o0 config) {
        this.config = config;
    }

    /** Sets the listener of the preview's output. */
    public void H(e listener) {
        this.listener = listener;
    }

    /** Whether the torch is on. */
    public boolean F() {
        return torch;
    }

    /** Turns the torch on or off. */
    public void C(boolean on) {
        torch = on;
    }

    /** Is told of each new preview output. */
    public interface e {
        void a(f output);
    }

    /** A preview output. */
    public interface f {
        /** The surface texture it draws on. */
        SurfaceTexture c();
    }
}
