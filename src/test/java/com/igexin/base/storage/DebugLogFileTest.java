package com.igexin.base.storage;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.logging.DebugLog;
import com.igexin.push.util.LocalStore;
import com.igexin.sdk.PushService;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        DebugLog.enabled = true;
        try {
            for (int i = 0; i < 10; i++) {
                DebugLog.write("line " + i);
            }
        } finally {
            DebugLog.enabled = false;
        }
        LogBuffer buffer = LogFlusher.getInstance().pending.get(0);
        LogFlusher.getInstance().run();

        assertTrue(buffer.entries.isEmpty());
        assertTrue(new File(LocalStore.getExternalFilesPath(app) + app.getPackageName()).isFile());
    }

    /** A buffer made on another thread while the flusher goes through its buffers leaves the flusher running. */
    @Test
    public void flushGoesOnWhileBuffersAreMadeElsewhere() throws Exception {
        LogFlusher flusher = LogFlusher.getInstance();
        List<LogBuffer> made = new CopyOnWriteArrayList<>();
        Thread maker = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                made.add(new LogBuffer());
            }
        });
        maker.start();
        try {
            while (maker.isAlive()) {
                flusher.run();
            }
        } finally {
            maker.join();
            flusher.pending.removeAll(made);
        }
    }
}
