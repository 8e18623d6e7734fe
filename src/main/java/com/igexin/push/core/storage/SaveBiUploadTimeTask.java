package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.e.e;

/** Writes the time of the last BI upload (settings item 8), on the scheduler. */
public final class SaveBiUploadTimeTask extends com.igexin.push.a.d {

    public SaveBiUploadTimeTask(SettingStore store) {
    }

    @Override
    public void a_() {
        e.a(d, 8, String.valueOf(PushConfig.lastBiUpdateTime));
    }
}
