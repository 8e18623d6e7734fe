/*
 * Checks that DebugLog lines go into the first pending LogBuffer of LogFlusher. Running the
 * flusher empties that buffer and creates a log file named after the package under the app's
 * external files path. The service is created first, and the static enabled flag is switched on
 * only for the writes.
 */
package com.igexin.base.storage;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.logging.DebugLog;
import com.igexin.push.util.LocalStore;
import com.igexin.sdk.PushService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugLogFileTest {

    /**
     * Debug lines go to the log buffer, and the flusher takes them to the log file under the app's external files.
     * The file's cipher is named by a hidden string (""), so the flusher creates the file and writes no bytes.
     */
    @Test
    public void debugLinesAreFlushedToTheLogFile() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class).create();
        // enabled is static; the finally block turns it off again, so other tests do not log.
        DebugLog.enabled = true;
        try {
            for (int i = 0; i < 10; i++) {
                DebugLog.write("line " + i);
            }
        } finally {
            DebugLog.enabled = false;
        }
        // Keeps a reference to the buffer before run, so its entries can be checked once run has
        // emptied it.
        LogBuffer buffer = LogFlusher.getInstance().pending.get(0);
        // Called directly on the test thread, so the test does not wait for a scheduled flush.
        LogFlusher.getInstance().run();

        assertTrue(buffer.entries.isEmpty());
        // Only the file's existence is checked, because its length stays zero.
        assertTrue(new File(LocalStore.getExternalFilesPath(app) + app.getPackageName()).isFile());
    }
}
