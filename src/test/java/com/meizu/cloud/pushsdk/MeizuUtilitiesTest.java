/*
 * Drives four SDK utilities directly: a zip extractor, a reflective method caller, an alarm timer
 * and the push client factory. Each test builds its own input: a temporary zip, java.lang.Math as
 * the reflection target, or the Robolectric application. Each checks returned values and visible
 * side effects, such as a deleted file or a newly registered receiver. Only the factory keeps
 * state between calls, and the last test reads it before and after initialisation.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import com.meizu.cloud.pushsdk.alarm.AlarmTimer;
import com.meizu.cloud.pushsdk.manager.PushClientFactory;
import com.meizu.cloud.pushsdk.manager.client.PushClient;
import com.meizu.cloud.pushsdk.manager.config.ClientCallback;
import com.meizu.cloud.pushsdk.notification.archive.ZipExtractor;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.TargetClass;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's zip, reflection, alarm and push client utilities, which nothing in the tree calls yet. */
@RunWith(RobolectricTestRunner.class)
public class MeizuUtilitiesTest {

    @Test
    public void zipEntriesAreRefusedWhileTheRefusedNameIsHiddenAndTheZipIsDeleted() throws Exception {
        // A fresh temporary directory holds both the zip and the extraction target, so the
        // existence checks below see only this test's files.
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "a.zip");
        // try-with-resources closes the stream, which writes the zip's central directory before
        // the extractor opens the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("root/file.txt"));
            out.write("data".getBytes());
        }
        File target = new File(dir, "out");

        // an entry whose name holds the refused part ("" here, so every entry) stops the extraction
        assertFalse(new ZipExtractor(zip.getPath(), target.getPath()).extract());
        // A refused extraction deletes the source zip as well as returning false.
        assertFalse(zip.exists());
        // The refusal comes before any entry is written out.
        assertFalse(new File(target, "root/file.txt").exists());
    }

    @Test
    public void methodCallerFindsTheMethodForBoxedArgumentsAndReportsFailure() {
        // The arguments are boxed Integers while Math.max takes ints, so the caller has to match
        // Integer to int to find the method. The boxed result 4 comes back in value.
        InvokeResult<Integer> max = TargetClass.of("java.lang.Math").method("max").invoke(new Object[] {3, 4});
        assertTrue(max.success);
        assertEquals(Integer.valueOf(4), max.value);

        // the device id and system property lookups name a hidden class (""): the call fails, it does not throw
        assertFalse(TargetClass.of("").method("").invoke().success);
    }

    @Test
    public void methodCallerPicksTheOverloadForEachCallsArgumentTypes() {
        // The same method name resolves per call: an Integer -3 reaches abs(int) and gives Integer
        // 3, while a Double -2.5 reaches abs(double) and gives Double 2.5.
        assertEquals(Integer.valueOf(3), TargetClass.of("java.lang.Math").method("abs").invoke(new Object[] {-3}).value);
        assertEquals(Double.valueOf(2.5), TargetClass.of("java.lang.Math").method("abs").invoke(new Object[] {-2.5}).value);
    }

    @Test
    public void alarmTimerStartsAgainAfterCancel() throws Exception {
        // The timer gets a no-op task and a 60000 ms interval.
        AlarmTimer timer = new AlarmTimer(RuntimeEnvironment.getApplication(), () -> { }, 60000);
        // the alarm service's name is hidden (""), so the timer is handed the device's alarm manager
        Field alarmManager = AlarmTimer.class.getDeclaredField("alarmManager");
        // The field is private, so it must be made accessible before the test can set it.
        alarmManager.setAccessible(true);
        alarmManager.set(timer, RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // start must succeed both on a new timer and after cancel, so cancel leaves the timer able
        // to schedule again.
        assertTrue(timer.start());
        timer.cancel();
        assertTrue(timer.start());
    }

    @Test
    public void pushClientAskedForBeforeItsInitIsMadeAgainWithTheCallbackAndReconnectReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // Asked for before any initInstance, the factory still hands back a client. The receiver
        // count is taken after that call, so only receivers added by initInstance are counted.
        PushClient early = PushClientFactory.getInstance(app, false);
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        // Initialising with a callback builds a new client rather than reusing the early one, and
        // registers exactly one more receiver.
        PushClient client = PushClientFactory.initInstance(app, null, new ClientCallback() { });
        assertNotSame(early, client);
        assertEquals(receivers + 1, shadowOf(app).getRegisteredReceivers().size());
        // From then on, getInstance returns the initialised client.
        assertSame(client, PushClientFactory.getInstance(app, false));
    }
}
