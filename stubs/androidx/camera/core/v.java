package androidx.camera.core;

/** Stand-in for CameraX's ForwardingImageProxy (obfuscated name): an image that forwards to another. */
public abstract class v implements d0 {
    protected final d0 image;

    protected v(d0 image) {
        this.image = image;
    }

    @Override
    public int Z() {
        return image.Z();
    }

    @Override
    public a[] q() {
        return image.q();
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public ImageInfo H() {
        return image.H();
    }

    @Override
    public synchronized void close() {
        image.close();
    }
}
