package androidx.camera.core;

/** Stand-in for CameraX's UseCase: what a camera is bound for. */
public abstract class UseCase {
}
