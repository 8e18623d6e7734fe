/*
 * Wraps a camera image so that every call goes to the wrapped image except getImageInfo, which
 * returns the supplied info.
 */
package unnamed;

public final class CameraImageWrapper extends androidx.camera.core.ForwardingImageProxy {

    public final ImageInfo delegate;

    public CameraImageWrapper(androidx.camera.core.ImageProxy image, ImageInfo delegate) {
        super(image);
        this.delegate = delegate;
    }

    @Override
    public ImageInfo getImageInfo() {
        return this.delegate;
    }
}
