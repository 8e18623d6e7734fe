package androidx.camera.core;

/** Stand-in for CameraX's ImageAnalysisConfig (obfuscated names): how analysed images are taken. */
public final class z {
    public final ImageAnalysis.ImageReaderMode readerMode;

    z(ImageAnalysis.ImageReaderMode readerMode) {
        this.readerMode = readerMode;
    }

    /** The builder. */
    public static final class a {
        private ImageAnalysis.ImageReaderMode readerMode = ImageAnalysis.ImageReaderMode.ACQUIRE_NEXT_IMAGE;

        /** Sets the reader mode. */
        public a j(ImageAnalysis.ImageReaderMode readerMode) {
            this.readerMode = readerMode;
            return this;
        }

        public z a() {
            return new z(readerMode);
        }
    }
}
