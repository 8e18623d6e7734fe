/*
 * Checks the logging path from HMSLog and LogFacade to the printers. LogFacade.printer is a
 * LogcatPrinter that writes each line to logcat and forwards the formatted line to its next
 * printer. The tests plug a recording printer in as next and unplug it afterwards, because the
 * printer is static and shared by every test.
 */
package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogFacadeTest {
    private final List<String> lines = new ArrayList<>();

    /**
     * Keeps each full formatted line; init does nothing here.
     */
    private final LogPrinter recorder = new LogPrinter() {
        @Override
        public void init(Context context, String tag) {
        }

        @Override
        public void println(String line, int level, String subTag, String message) {
            lines.add(line);
        }
    };

    /**
     * Unplugs the recorder so later tests do not write into a list they do not own.
     */
    @After
    public void detach() {
        ((LogcatPrinter) LogFacade.printer).next = null;
    }

    @Test
    public void hmsLogPrintsLinesWithTheirHeader() {
        ((LogcatPrinter) LogFacade.printer).next = recorder;

        // This one call goes to logcat under the sub tag and to the recorder with a header.
        HMSLog.w("Sub", "disk low");

        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Sub").get(0);
        assertEquals(Log.WARN, item.type);
        assertEquals("disk low", item.msg);
        // hidden time format and level name are "": "[ /subTag/tag pid:tid file:line] message"
        String header = "[ /Sub/null " + android.os.Process.myPid() + ":" + Thread.currentThread().getId() + " ";
        assertTrue(lines.get(0), lines.get(0).startsWith(header));
        assertTrue(lines.get(0), lines.get(0).endsWith("] disk low\n"));
    }

    @Test
    public void linesBelowTheLevelAreDropped() {
        // A fresh facade set to ERROR with tag "Mod"; the level filter applies only to calls made
        // on it.
        LogFacade facade = new LogFacade();
        ((LogcatPrinter) LogFacade.printer).next = recorder;
        facade.init(null, Log.ERROR, "Mod");

        facade.println(Log.WARN, "Sub", "dropped");
        facade.println(Log.ERROR, "Sub", "kept");

        // The WARN line never reaches the printer chain.
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("/Sub/Mod ") && lines.get(0).contains("] kept"));
    }
}
