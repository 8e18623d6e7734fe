/*
 * Chooses a preview size through a replaceable SelectionStrategy, measured against an anchor
 * Dimension. findBest first resolves the anchor, rotated when extrapolate is set, and then asks
 * the strategy for the best entry of the list. getBounds instead passes the stored, unrotated
 * anchor. A new selector starts with DefaultSelectionStrategy and enabled set to false.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class PreviewSizeSelector {
    public Dimension anchor;
    public int mode;
    public SelectionStrategy strategy;
    public boolean enabled;

    public PreviewSizeSelector(int mode, Dimension anchor) {
        this.enabled = false;
        this.strategy = new DefaultSelectionStrategy();
        this.mode = mode;
        this.anchor = anchor;
    }

    public Dimension findBest(List<Dimension> list, boolean extrapolate) {
        Dimension anchor = this.resolveAnchor(extrapolate);
        return this.strategy.getBestSize(list, anchor);
    }

    public Dimension resolveAnchor(boolean extrapolate) {
        // A null anchor stays null whether or not rotation is asked for, and reaches the strategy
        // as null.
        return this.anchor == null ? null : (extrapolate ? this.anchor.rotate() : this.anchor);
    }

    public int getMode() {
        return this.mode;
    }

    public Rect getBounds(Dimension location) {
        // Uses the anchor as stored, never rotated, unlike findBest.
        return this.strategy.getBounds(location, this.anchor);
    }

    public void setStrategy(SelectionStrategy strategy) {
        this.strategy = strategy;
    }
}
