package unnamed;

public final class CameraImageWrapper extends androidx.camera.core.v {

    public final ImageInfo delegate;

    public CameraImageWrapper(androidx.camera.core.d0 image, ImageInfo delegate) {
        super(image);
        this.delegate = delegate;
    }

    @Override
    public ImageInfo H() {
        return this.delegate;
    }
}
