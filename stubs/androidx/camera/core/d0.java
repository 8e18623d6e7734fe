package androidx.camera.core;

import java.nio.ByteBuffer;

/** Stand-in for CameraX's ImageProxy (obfuscated names): a camera image's format, planes, size and info. */
public interface d0 extends AutoCloseable {
    /** The image format. */
    int Z();

    /** The planes. */
    a[] q();

    int getWidth();

    int getHeight();

    /** The image info. */
    ImageInfo H();

    @Override
    void close();

    /** A plane of the image. */
    interface a {
        /** The plane's bytes. */
        ByteBuffer n();
    }
}
