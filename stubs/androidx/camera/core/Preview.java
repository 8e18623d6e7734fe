package androidx.camera.core;

import android.graphics.SurfaceTexture;

/** Stand-in for CameraX's Preview: its output listener and the torch. */
public final class Preview extends UseCase {
    public final PreviewConfig config;
    public OnPreviewOutputUpdateListener listener;
    private boolean torch;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    /** Sets the listener of the preview's output. */
    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    /** Whether the torch is on. */
    public boolean isTorchOn() {
        return torch;
    }

    /** Turns the torch on or off. */
    public void enableTorch(boolean on) {
        // Only flips a flag; CameraX's enableTorch drives the camera's actual torch.
        torch = on;
    }

    /** Is told of each new preview output. */
    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    /** A preview output. */
    public interface PreviewOutput {
        /** The surface texture it draws on. */
        SurfaceTexture getSurfaceTexture();
    }
}
