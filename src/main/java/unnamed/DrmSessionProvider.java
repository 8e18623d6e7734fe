/*
 * Declares one method that returns an ExoPlayer DrmSession for a given argument.
 */
package unnamed;

public interface DrmSessionProvider {
    com.google.android.exoplayer2.drm.DrmSession createDrmSession(com.google.android.exoplayer2.p arg1);
}
