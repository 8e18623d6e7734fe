/*
 * Holds the callback interfaces of the camera controller, such as IntCallback, which receives a
 * single int.
 */
package unnamed;

/** The callback types of the camera controller. */
public final class CameraController {
    private CameraController() {
    }

    /** Is handed an int result. */
    public interface IntCallback {
        void onResult(int result);
    }
}
