/*
 * Logging contract with a builder. Builder records a path and an enabled flag, and build makes a
 * LogBuffer, sets its pathPattern to that path and applies the flag.
 */
package com.igexin.base.api;

import com.igexin.base.storage.LogBuffer;

/** A log sink; {@link Builder} makes one that the flusher writes to the file its path names. */
public interface Logger {
    void enableLog(boolean enable);

    void log(String message);

    final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enable) {
            this.enabled = enable;
            return this;
        }

        public Logger build() {
            // Each build call makes a new LogBuffer. If no path was set, pathPattern stays null
            // and logging is disabled by default.
            LogBuffer buffer = new LogBuffer();
            buffer.pathPattern = path;
            buffer.enableLog(enabled);
            return buffer;
        }
    }
}
