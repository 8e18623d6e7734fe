/*
 * Compares sizes by area in one pass, tracking the largest size and the smallest that covers the
 * target, and scales a chosen size to cover the target, centred on it.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * Picks the smallest size that covers the target, or the largest size when none does; places a preview scaled to
 * cover the target, centred on it.
 */
public class DefaultSelectionStrategy implements SelectionStrategy {
    @Override
    public Dimension getBestSize(List<Dimension> sizes, Dimension target) {
        Dimension best = null;
        Dimension largest = null;
        for (Dimension size : sizes) {
            long area = (long) size.width * size.height;
            if (largest == null || area > (long) largest.width * largest.height) {
                largest = size;
            }
            // A null target counts as covered by every size; with target 1280x720, both 1920x1080
            // and 1280x720 cover it and 1280x720 wins.
            boolean covers = target == null || (size.width >= target.width && size.height >= target.height);
            if (covers && (best == null || area < (long) best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    @Override
    public Rect getBounds(Dimension size, Dimension target) {
        // Size 4x3 into target 16x9 gives scale max(4, 3) = 4, a 16x12 rectangle, left 0 and top
        // -3/2 = -1 by integer division.
        float scale = Math.max(target.width / (float) size.width, target.height / (float) size.height);
        int width = Math.round(size.width * scale);
        int height = Math.round(size.height * scale);
        int left = (target.width - width) / 2;
        int top = (target.height - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
