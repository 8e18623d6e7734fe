/*
 * Robolectric tests of AlarmScheduler and TaskManager. Each test creates PushService first, then
 * hands in a packet or task and waits for its effect: the shared static PushConfig.connected flag,
 * or a list filled by task bodies. A dispatched packet stays queued until the scheduler's
 * wakeIntent is broadcast and the main looper is idled. Delayed tasks must run in wake-time order,
 * not in the order they were submitted.
 */
package com.igexin.base.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.Await;
import com.igexin.lib.core.task.TaskManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.protocol.packet.StatusPacket;
import com.igexin.push.task.PushTask;
import com.igexin.sdk.PushService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    /**
     * A packet handed to the scheduler waits until its wake broadcast (what its alarm sends) wakes it; then the
     * command dispatcher the service registered takes it: a server status 0 marks the connection ready.
     */
    @Test
    public void wakeBroadcastRunsDispatchedPacket() throws Exception {
        AlarmScheduler scheduler = new AlarmScheduler();
        Robolectric.buildService(PushService.class).create();
        // The flag is static and may be left true by an earlier test, so it is cleared before the
        // packet is dispatched.
        PushConfig.connected = false;
        StatusPacket status = new StatusPacket();
        status.type = 97;
        status.status = 0;

        assertTrue(scheduler.dispatch(status));
        // The pause gives an early run time to happen, so the next assert shows that nothing ran
        // before the wake.
        Thread.sleep(200);
        assertFalse(PushConfig.connected);

        RuntimeEnvironment.getApplication().sendBroadcast(scheduler.wakeIntent);
        // Under Robolectric the broadcast is only delivered when the main looper runs, so idling
        // it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is waited for rather than read once.
        assertTrue(Await.until(() -> PushConfig.connected));
    }

    /** A suspended task without wake time is skipped; the next wake-up then runs the dispatched packet, not it again. */
    @Test
    public void wakeAfterSkippedSuspendedTaskRunsDispatchedPacket() throws Exception {
        AlarmScheduler scheduler = new AlarmScheduler();
        Robolectric.buildService(PushService.class).create();
        PushConfig.connected = false;
        AtomicInteger prepared = new AtomicInteger();
        PushTask suspended = new PushTask() {
            @Override
            public void beforeRun() {
                super.beforeRun();
                prepared.incrementAndGet();
            }

            @Override
            public void execute() {
            }
        };
        suspended.suspended = true;
        assertTrue(scheduler.submit(suspended, false));
        // This waits until the suspended task's beforeRun has run once, so the skip has happened
        // before the packet is dispatched.
        assertTrue(Await.until(() -> prepared.get() == 1));
        StatusPacket status = new StatusPacket();
        status.type = 97;
        status.status = 0;

        assertTrue(scheduler.dispatch(status));
        RuntimeEnvironment.getApplication().sendBroadcast(scheduler.wakeIntent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Await.until(() -> PushConfig.connected));
        // A count still at 1 shows the wake-up did not prepare the suspended task again.
        assertEquals(1, prepared.get());
    }

    @Test
    public void delayedTasksRunInWakeTimeOrder() throws Exception {
        Robolectric.buildService(PushService.class).create();
        // The list is synchronized because execute may run off the test thread.
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch ran = new CountDownLatch(3);
        for (int delay : new int[]{300, 100, 200}) {
            PushTask task = new PushTask() {
                @Override
                public void execute() {
                    order.add(delay);
                    ran.countDown();
                }
            };
            task.waitFor(delay, TimeUnit.MILLISECONDS);
            assertTrue(TaskManager.getInstance().submit(task, false, true));
        }
        // The latch reaches zero only after all three tasks have run; five seconds bounds the
        // wait.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(100, 200, 300), order);
    }
}
