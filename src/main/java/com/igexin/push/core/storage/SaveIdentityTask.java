/*
 * Scheduled write of one identity string into settings item 3. Unlike the BI time task, the value
 * is captured in the constructor, so later changes to the identity don't alter what this task
 * writes.
 */
package com.igexin.push.core.storage;

import com.igexin.push.core.e.SettingsTable;

/** Writes the stored identity (settings item 3), on the scheduler. */
public final class SaveIdentityTask extends com.igexin.push.a.SettingsWriteTask {
    private final String identity;

    public SaveIdentityTask(SettingStore store, String identity) {
        this.identity = identity;
    }

    @Override
    public void write() {
        SettingsTable.writeString(db, 3, identity);
    }
}
