/*
 * Exposes a source typed c0 from ExoPlayer along with an arbitrary tag object.
 */
package unnamed;

import com.google.android.exoplayer2.c0;

public interface MediaInfo {
    c0 getSource();
    Object getTag();
}
