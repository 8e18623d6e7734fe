/*
 * Scheduled write of PushConfig.lastBiUpdateTime into settings item 8 as a decimal string, e.g.
 * 1500 becomes "1500". The static field is read when write runs, not when the task is built, so
 * the newest time is what gets stored.
 */
package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.e.SettingsTable;

/** Writes the time of the last BI upload (settings item 8), on the scheduler. */
public final class SaveBiUploadTimeTask extends com.igexin.push.a.SettingsWriteTask {

    public SaveBiUploadTimeTask(SettingStore store) {
    }

    @Override
    public void write() {
        SettingsTable.writeString(db, 8, String.valueOf(PushConfig.lastBiUpdateTime));
    }
}
