package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

/** Stand-in for CameraX's PreviewConfig: a preview's aspect ratio and resolution. */
public final class PreviewConfig {
    /**
     * Only aspect ratio and resolution are kept; CameraX's preview config carries many more
     * options.
     */
    public final Rational aspectRatio;
    public final Size resolution;

    PreviewConfig(Rational aspectRatio, Size resolution) {
        this.aspectRatio = aspectRatio;
        this.resolution = resolution;
    }

    /** The builder. */
    public static final class Builder {
        private Rational aspectRatio;
        private Size resolution;

        /** Sets the aspect ratio. */
        public Builder setTargetAspectRatio(Rational aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /** Sets the resolution. */
        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(aspectRatio, resolution);
        }
    }
}
