/*
 * Extends NestedScrollParent with an onNestedScroll variant that also takes a type and an int
 * array named consumed.
 */
package unnamed;

import android.view.View;

public interface NestedScrollListener extends NestedScrollParent {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
