/*
 * Three message-port feature flags, each built with the value 23, and a factory for the exception
 * used when an operation is not available.
 */
package unnamed;

/** The message-port features (framework ports came with API 23). */
public final class WebMessagePortFeatures {
    public static final FeatureSupport.Feature CLOSE_PORT = new FeatureSupport.Feature(23);
    public static final FeatureSupport.Feature POST_MESSAGE = new FeatureSupport.Feature(23);
    public static final FeatureSupport.Feature SET_CALLBACK = new FeatureSupport.Feature(23);

    private WebMessagePortFeatures() {
    }

    public static UnsupportedOperationException unsupportedOperation() {
        // Returns the exception rather than throwing it, so callers write throw
        // unsupportedOperation().
        return new UnsupportedOperationException();
    }
}
