package androidx.camera.core;

/** Stand-in for CameraX's ImageAnalysis: hands each camera image to an analyzer. */
public final class ImageAnalysis extends UseCase {
    public final ImageAnalysisConfig config;
    public Analyzer analyzer;

    public ImageAnalysis(ImageAnalysisConfig config) {
        this.config = config;
    }

    /** Sets the analyzer. */
    public void setAnalyzer(Analyzer analyzer) {
        // Only stores the analyzer; nothing here ever calls it, unlike CameraX.
        this.analyzer = analyzer;
    }

    public enum ImageReaderMode {
        ACQUIRE_LATEST_IMAGE,
        ACQUIRE_NEXT_IMAGE
    }

    /** Analyses a camera image turned by the given degrees. */
    public interface Analyzer {
        void analyze(ImageProxy image, int rotationDegrees);
    }
}
