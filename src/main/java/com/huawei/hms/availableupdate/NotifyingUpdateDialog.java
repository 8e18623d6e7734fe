/*
 * Both notify methods read bridge, so they work only after show has set it; before that they throw
 * NullPointerException.
 */
package com.huawei.hms.availableupdate;

// A BaseUpdateDialog that tells its bridge how it ended: notifyDetached() hands the page on, notifyChanged() gives
// it up.
public abstract class NotifyingUpdateDialog extends BaseUpdateDialog {
    public void notifyDetached() {
        bridge.onSubPageDetached(this);
    }

    public void notifyChanged() {
        bridge.onSubPageChanged(this);
    }
}
