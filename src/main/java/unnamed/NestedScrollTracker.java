/*
 * Keeps nested-scroll axis flags for two input types. Type 1 writes flagsSecondary, and any other
 * type writes flagsPrimary. startNestedScroll and stopNestedScroll always use type 0, and
 * getCombinedFlags merges both fields.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class NestedScrollTracker {
    public int flagsSecondary;
    public int flagsPrimary = 0;

    public NestedScrollTracker(ViewGroup viewGroup) {
    }

    public int getCombinedFlags() {
        // The two fields are combined with bitwise OR, so a primary value of 2 and a secondary
        // value of 1 give 3.
        return this.flagsPrimary | this.flagsSecondary;
    }

    public void startNestedScroll(View view0, View view1, int scrollDirection) {
        this.setFlags(view0, view1, scrollDirection, 0);
    }

    public void setFlags(View target, View view1, int scrollAxes, int type) {
        if (type == 1) {
            this.flagsSecondary = scrollAxes;
        } else {
            this.flagsPrimary = scrollAxes;
        }
    }

    public void resetFlags(View target, int type) {
        // Resetting one type leaves the other type's flags untouched.
        if (type == 1) {
            this.flagsSecondary = 0;
        } else {
            this.flagsPrimary = 0;
        }
    }

    public void stopNestedScroll(View view) {
        this.resetFlags(view, 0);
    }
}
