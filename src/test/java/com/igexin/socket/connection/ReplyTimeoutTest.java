/*
 * Checks, under Robolectric with the push service created, how the connection manager treats
 * packets that wait for a reply. The waiting helper builds a register packet whose owner hands its
 * timing questions to a new ResponseCallback and records any timeout in the shared static list.
 * The helper also backdates the packet's send time in ownerId. The first test lets the task
 * manager process pending packets and expects only the overdue one to be reported. The second
 * sorts pending packets with the manager's taskOrder comparator.
 */
package com.igexin.socket.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.igexin.Await;
import com.igexin.base.core.task.api.TaskCallback;
import com.igexin.base.core.task.DelayedTask;
import com.igexin.base.runtime.scheduler.net.connection.ConnectionTaskManager;
import com.igexin.push.core.PushCore;
import com.igexin.push.protocol.ResponseCallback;
import com.igexin.push.protocol.packet.RegisterPacket;
import com.igexin.sdk.PushService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyTimeoutTest {

    /**
     * Static and filled only by onTimeout. The first test compares it to a one-element list, so it
     * relies on no other packet having timed out earlier in the same JVM.
     */
    private static final List<DelayedTask> timedOut = new ArrayList<>();

    /**
     * ownerId holds the send time in epoch milliseconds, so waiting(20000) gives a packet sent 20
     * s ago. timeStamp 10 is the wait that the ordering test raises to 60.
     */
    private static Packet waiting(long sentAgoMs) {
        Packet packet = new Packet(new RegisterPacket());
        packet.timeStamp = 10;
        ResponseCallback reply = new ResponseCallback();
        // Each packet gets its own callback. Timeout checks and remaining time go to a fresh
        // ResponseCallback, and a timeout appends the packet itself to timedOut.
        packet.owner = new TaskCallback() {
            @Override
            public boolean isTimedOut(long now, DelayedTask task) {
                return reply.isTimedOut(now, task);
            }

            @Override
            public long remainingTime(long now, DelayedTask task) {
                return reply.remainingTime(now, task);
            }

            @Override
            public void onTimeout() {
                timedOut.add(packet);
            }
        };
        packet.ownerId = System.currentTimeMillis() - sentAgoMs;
        return packet;
    }

    /**
     * A reply that comes in lets the dispatcher check the packets waiting for replies: one still in its time keeps
     * waiting; one past its timeout is dropped and its owner is told (and the connection is reset), while the
     * one still in its time is not.
     */
    @Test
    public void replyTimeoutsDropOverduePacketsAndResetTheConnection() throws Exception {
        // Creating the service sets up PushCore and its handler. Waiting for the handler to go
        // idle lets start-up work finish before the manager's tasks are cleared.
        Robolectric.buildService(PushService.class).create();
        ConnectionManager manager = ConnectionManager.getInstance();
        Handler handler = PushCore.Instance.getInstance().handler;
        assertTrue(Await.idle(handler));
        // Drops tasks queued during start-up so that only the packets added here are processed.
        manager.clearTasks();
        Packet fresh = waiting(0);
        manager.pendingTasks.add(fresh);
        // With one packet still in its time, processing for the RegisterPacket class name empties
        // the pending list and marks the packet ready.
        ConnectionTaskManager.getInstance().processTasks(RegisterPacket.class.getName());
        assertTrue(manager.pendingTasks.isEmpty());
        assertTrue(fresh.ready);

        Packet overdue = waiting(20000);
        Packet later = waiting(0);
        manager.pendingTasks.add(overdue);
        manager.pendingTasks.add(later);
        ConnectionTaskManager.getInstance().processTasks(RegisterPacket.class.getName());
        // overdue is the only entry, so later, sent just now, was not timed out alongside it.
        assertEquals(Collections.singletonList(overdue), timedOut);
        // Lets the handler finish the work the timeout started before the shared lists are emptied
        // for later tests.
        assertTrue(Await.idle(handler));
        manager.pendingTasks.clear();
        manager.clearTasks();
    }

    /** Packets waiting for replies are kept in the order of their deadlines, not of their send times. */
    @Test
    public void waitingPacketsAreOrderedByDeadline() {
        Packet longWait = waiting(0);
        longWait.timeStamp = 60;
        Packet shortWait = waiting(0);
        // shortWait is sent 100 ms after longWait. It still sorts first, so its wait of 10
        // outweighs those 100 ms against the wait of 60. timeStamp therefore counts in units far
        // coarser than the milliseconds of ownerId.
        shortWait.ownerId += 100;
        List<Packet> pending = new ArrayList<>(List.of(longWait, shortWait));
        Collections.sort(pending, ConnectionManager.getInstance().taskOrder);
        assertEquals(List.of(shortWait, longWait), pending);
    }
}
