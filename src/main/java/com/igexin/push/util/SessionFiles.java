/*
 * A thin static front over LocalStore for the session copy on disk; save and saveConfigFile do the
 * same write.
 */
package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

/** The copy of the session in the service's files, beside the settings database. */
public final class SessionFiles {
    private SessionFiles() {
    }

    /** Writes the session and client id to the config file. */
    public static void saveConfigFile() {
        LocalStore.saveConfigFile();
    }

    /** The client id in the config file. */
    public static String readClientId() {
        return LocalStore.readConfigValue();
    }

    /** The session extra in the id file. */
    public static String readSessionExtra() {
        return LocalStore.readIdFile();
    }

    /** The session in the config file. */
    public static long readSessionTimestamp() {
        return LocalStore.readTimestamp();
    }

    /** Writes the session extra to the id file. */
    public static void writeSessionExtra() {
        // Nothing is written unless both the extra and the path are set. getBytes uses the
        // platform's default charset.
        if (PushConfig.sessionExtra != null && PushConfig.idFilePath != null) {
            LocalStore.writeBytes(PushConfig.sessionExtra.getBytes(), PushConfig.idFilePath, false);
        }
    }

    public static void save() {
        saveConfigFile();
    }
}
