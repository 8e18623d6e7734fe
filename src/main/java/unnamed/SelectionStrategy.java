/*
 * Strategy interface for choosing a preview size from the offered sizes for a target, and for the
 * Rect that a chosen size occupies within the target.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

/** Picks a preview size for a target size, and where a preview of a size lies in the target. */
public interface SelectionStrategy {
    Dimension getBestSize(List<Dimension> sizes, Dimension target);

    Rect getBounds(Dimension size, Dimension target);
}
