/*
 * A scheduler task that, when run, writes the IDC host JSON it was built with into the settings
 * store under one fixed key.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.settings.SettingWriter;
import com.igexin.push.task.PushTask;

/** Keeps the server's IDC host list (JSON), on the scheduler. */
public final class SaveIdcHostsTask extends PushTask {
    private final String idcJson;

    /**
     * The manager argument is not kept; only the JSON string is stored for the later write.
     */
    public SaveIdcHostsTask(ConfigManager manager, String idcJson) {
        this.idcJson = idcJson;
    }

    @Override
    public void execute() {
        SettingWriter.getInstance().put(XorStringDecoder.decodeString("").intern(), idcJson);
    }
}
