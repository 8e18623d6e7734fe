package androidx.camera.core;

/** Stand-in for CameraX's ImageAnalysisConfig: how analysed images are taken. */
public final class ImageAnalysisConfig {
    /**
     * Only the reader mode is kept; CameraX's config carries many more options.
     */
    public final ImageAnalysis.ImageReaderMode readerMode;

    ImageAnalysisConfig(ImageAnalysis.ImageReaderMode readerMode) {
        this.readerMode = readerMode;
    }

    /** The builder. */
    public static final class Builder {
        private ImageAnalysis.ImageReaderMode readerMode = ImageAnalysis.ImageReaderMode.ACQUIRE_NEXT_IMAGE;

        /** Sets the reader mode. */
        public Builder setImageReaderMode(ImageAnalysis.ImageReaderMode readerMode) {
            this.readerMode = readerMode;
            return this;
        }

        public ImageAnalysisConfig build() {
            return new ImageAnalysisConfig(readerMode);
        }
    }
}
