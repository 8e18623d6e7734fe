package unnamed;

/** CameraX's image info, as the wrapped camera image gives it. */
public interface ImageInfo extends androidx.camera.core.ImageInfo {
}
