/*
 * In this stub ffmpegExecute never starts or completes the session, unlike ffmpeg-kit, which does
 * both.
 */
package com.arthenica.ffmpegkit;

import unnamed.ExecutionSession;
import unnamed.SessionCallback;

/**
 * Stand-in for ffmpeg-kit's configuration. Native ffmpeg is not here: a session runs no
 * command, and no global session callback is enabled.
 */
public final class FFmpegKitConfig {
    private FFmpegKitConfig() {
    }

    /** Runs a session's command; without native ffmpeg there is nothing to run. */
    public static void ffmpegExecute(ExecutionSession session) {
    }

    /** The global session callback: none is enabled. */
    public static SessionCallback getGlobalSessionCallback() {
        return null;
    }
}
