package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

/** Stand-in for CameraX's PreviewConfig (obfuscated names): a preview's aspect ratio and resolution. */
public final class o0 {
    public final Rational aspectRatio;
    public final Size resolution;

    o0(Rational aspectRatio, Size resolution) {
        this.aspectRatio = aspectRatio;
        this.resolution = resolution;
    }

    /** The builder. */
    public static final class a {
        private Rational aspectRatio;
        private Size resolution;

        /** Sets the aspect ratio. */
        public a m(Rational aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /** Sets the resolution. */
        public a p(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public o0 a() {
            return new o0(aspectRatio, resolution);
        }
    }
}
