/*
 * Wraps a CameraX ImageProxy so that repeated close calls reach the wrapped image only once; the
 * check and the flag update run under the instance lock.
 */
package unnamed;

public final class SingleCloseImage
extends androidx.camera.core.ForwardingImageProxy
{

    public boolean closed = false;

    public SingleCloseImage(androidx.camera.core.ImageProxy img) {
        super(img);
    }

    @Override
    public synchronized void close() {

        if (!closed) {

            closed = true;

            super.close();
        }
    }
}
