/*
 * Forwards to android.opengl.Matrix.invertM with both offsets at zero, so the first 16 floats of
 * each array are used.
 */
package unnamed;

import android.opengl.Matrix;

public final class MatrixUtil {

    /** Writes the inverse of the 4x4 matrix src into dst; false when src cannot be inverted. */
    public static boolean invert(float[] dst, float[] src) {
        return Matrix.invertM(dst, 0, src, 0);
    }
}
