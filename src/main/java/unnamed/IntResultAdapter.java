/*
 * Sends a CameraController integer callback value to Flutter as a MethodChannel success, boxed as
 * an Integer.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class IntResultAdapter implements CameraController.IntCallback {
    public final MethodChannel.Result result;

    public IntResultAdapter(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onResult(final int result) {
        this.result.success(result);
    }
}
