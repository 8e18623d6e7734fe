package androidx.camera.core;

/** Stand-in for CameraX's ImageInfo: what is known of a camera image beside its pixels. */
public interface ImageInfo {
}
