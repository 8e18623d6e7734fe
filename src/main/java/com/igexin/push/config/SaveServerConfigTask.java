/*
 * A scheduler task that, when run, writes the server config string it was built with into the
 * settings store under one fixed key.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.settings.SettingWriter;
import com.igexin.push.task.PushTask;

/** Keeps the config the server sent, on the scheduler. */
public final class SaveServerConfigTask extends PushTask {
    private final String config;

    /**
     * The manager argument is not kept; only the config string is held until execution.
     */
    public SaveServerConfigTask(ConfigManager manager, String config) {
        this.config = config;
    }

    @Override
    public void execute() {
        SettingWriter.getInstance().put(XorStringDecoder.decodeString("").intern(), config);
    }
}
