/*
 * Saves the major and minor numbers from a version command into PushPreferences under two keys,
 * replacing earlier values; nothing else is sent or returned.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.command.VersionCommand;
import com.vivo.push.util.PushPreferences;

public final class StatsReporter extends BasePushTask {
    public StatsReporter(PushCommand command) {
        super(command);
    }

    @Override // com.vivo.push.handler.BasePushTask
    public final void execute(PushCommand command) {
        // The command must be a VersionCommand; other types throw ClassCastException.
        VersionCommand versionCommand = (VersionCommand) command;
        int major = versionCommand.getMajor();
        int minor = versionCommand.getMinor();
        PushPreferences.getInstance().putInt(XorStringDecoder.decodeString("").intern(), major);
        PushPreferences.getInstance().putInt(XorStringDecoder.decodeString("").intern(), minor);
    }
}
