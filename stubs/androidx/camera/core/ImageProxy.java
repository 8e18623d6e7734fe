package androidx.camera.core;

import java.nio.ByteBuffer;

/** Stand-in for CameraX's ImageProxy: a camera image's format, planes, size and info. */
public interface ImageProxy extends AutoCloseable {
    /** The image format. */
    int getFormat();

    /** The planes. */
    PlaneProxy[] getPlanes();

    int getWidth();

    int getHeight();

    /** The image info. */
    ImageInfo getImageInfo();

    @Override
    void close();

    /** A plane of the image. */
    interface PlaneProxy {
        /** The plane's bytes. */
        ByteBuffer getBuffer();

        /** The bytes between the starts of two rows. */
        int getRowStride();
    }
}
