/*
 * Checks how far the core's start gets under Robolectric, and what the id callback, report client
 * and server lists do when driven directly. Every test first creates the provider, which sets off
 * the start on the SDK queue; awaitQueue lets a test go on only once the queue has reached a
 * marker task. Several tests expect a given exception and, where needed, check where it is thrown,
 * so each pins the step at which the chain stops.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.http.ReportClient;
import com.getui.gtc.manager.SdkManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DatabaseStore;
import com.getui.gtc.storage.SdkIdCallback;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GTC core's start from its manifest provider, and the id jobs; every hidden name is "". */
@RunWith(RobolectricTestRunner.class)
public class GtcStartTest {

    private Application app;

    @Before
    public void startProvider() {
        app = RuntimeEnvironment.getApplication();
        // Android installs the manifest's providers as the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(GtcProvider.class);
    }

    /**
     * Schedules a latch countdown on the shared queue and waits up to ten seconds, so the caller
     * goes on only after the queue has reached that task.
     */
    static void awaitQueue() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ScheduleQueue.getInstance().addSchedule(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void startKeepsTheContextAndStopsAtTheHiddenLegacyIdDatabase() throws Exception {
        // The provider keeps the very Application object it was created with.
        assertSame(app, GtcProvider.context());
        awaitQueue();
        // The core's start ran on the SDK queue: client-id creation looks for a legacy id in a database whose
        // hidden name is "", which Android's getDatabasePath cannot take, so the core manager is never made.
        assertThrows(LinkageError.class, SdkManager.InstanceHolder::getInstance);
        // ClientIdStore.init fails with an index error; scanning the stack for a DatabaseStore
        // frame shows it is raised inside the legacy store and not in an earlier step.
        StringIndexOutOfBoundsException e = assertThrows(StringIndexOutOfBoundsException.class, ClientIdStore::init);
        boolean atLegacyStore = false;
        for (StackTraceElement frame : e.getStackTrace()) {
            atLegacyStore |= frame.getClassName().equals(DatabaseStore.class.getName());
        }
        assertTrue(atLegacyStore);
        // appIdentifier was set to the package name before that failure.
        assertEquals(app.getPackageName(), ClientIdStore.appIdentifier);
    }

    @Test
    public void idCallbackBroadcastsTheIdToTheAppThenHandsTheModuleToTheCore() {
        // The version string given here becomes the action of the second broadcast checked below.
        SdkIdCallback callback = new SdkIdCallback(app, "3.1.0", 2, "appid");

        // The broadcasts go out; loading the module needs the core manager, which the start could not make.
        assertThrows(LinkageError.class, () -> callback.onSuccess("cid-1"));

        // Both broadcasts were sent before the exception: the first has the package name as
        // action, the second the version, and both are limited to this package and carry the id.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(app.getPackageName(), sent.get(0).getAction());
        assertEquals("3.1.0", sent.get(1).getAction());
        for (Intent intent : sent) {
            assertEquals(app.getPackageName(), intent.getPackage());
            assertEquals("cid-1", intent.getStringExtra(""));
        }
    }

    @Test
    public void idCallbackWithoutIdSendsNothing() {
        // With an empty id the callback still throws on reaching the core manager, but nothing is
        // broadcast first.
        assertThrows(LinkageError.class, () -> new SdkIdCallback(app, "3.1.0", 2, "appid").onSuccess(""));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void reportStopsAtTheHiddenCharsetOfItsBody() {
        // The session and app-info tasks send through here: the encoded records are made a String in a hidden
        // charset, before any server is asked.
        assertThrows(UnsupportedEncodingException.class, () -> ReportClient.report("seq", 301));
    }

    @Test
    public void serverListsFailOverInOrderAndKeepTheServerThatAnswered() {
        // Registers a built-in list for type t; updateConfigServerMap then makes it the list in
        // use, with its first entry current.
        ServerManager.addBuildInServerMap(Collections.singletonMap("t", Arrays.asList("a", "b", "c")));
        ServerManager.updateConfigServerMap();
        assertEquals("a", ServerManager.getServer("t"));

        // switchServer moves on only when the named server is still current; naming a after the
        // move leaves b in place but still returns true.
        assertTrue(ServerManager.switchServer("t", "a"));
        assertEquals("b", ServerManager.getServer("t"));
        assertTrue("another caller already moved on", ServerManager.switchServer("t", "a"));
        assertEquals("b", ServerManager.getServer("t"));

        // Marks b as the server that answered. Trace: b fails and a is tried, a fails and true
        // comes back, c is named and false says the list is used up, and getServer then answers b,
        // the confirmed server.
        ServerManager.confirmServer("t", "b");
        assertTrue(ServerManager.switchServer("t", "b"));
        assertEquals("a", ServerManager.getServer("t"));
        assertTrue(ServerManager.switchServer("t", "a"));
        assertFalse("the list is used up", ServerManager.switchServer("t", "c"));
        assertEquals("b", ServerManager.getServer("t"));

        // A type that was never registered has no server and cannot be switched.
        assertNull(ServerManager.getServer("unknown"));
        assertFalse(ServerManager.switchServer("unknown", "a"));
    }
}
