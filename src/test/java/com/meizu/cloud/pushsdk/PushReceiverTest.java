/*
 * Feeds push intents to the SDK's receiver and handlers and checks what each leaves behind: a
 * stored preference, calls recorded by RecordingPushReceiver, shown notifications or started
 * services. One test goes through the real broadcast path, so the manifest has to route the
 * intent. The rest call onReceive or a handler's handleIntent directly and read the results
 * synchronously, idling the main looper where the SDK posts work.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.meizu.cloud.pushsdk.handler.base.IntentMessageHandler;
import com.meizu.cloud.pushsdk.handler.base.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.base.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.status.StringExtraHandler;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push intents as the push service sends them, to the app's receiver. Every hidden name is "": the action, the
 * payload that says which handler an intent is for, and every extra's key, so an intent holds one extra.
 * The handlers are offered an intent in turn: a "" payload is the notification message handler's, any other the
 * registration handler's; the others are reached directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test varies only this one string, which each handler reads as whichever field it asks
     * for.
     */
    private static Intent pushIntent(String extra) {
        return new Intent("").putExtra("", extra);
    }

    @Test
    public void pushIntentReachesTheAppsReceiverThroughTheManifest() {
        // setPackage limits the broadcast to this app, so only a receiver this app declares can
        // get it.
        app.sendBroadcast(pushIntent("reg-1").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // the registration handler took it; its last write under the one "" key is the permission
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), 0).getString("", null));
    }

    @Test
    public void registrationIdReachesTheApp() {
        RecordingPushReceiver receiver = new RecordingPushReceiver();
        // Called directly with a non-empty payload, the intent goes to the registration handler.
        // That handler reads the same "reg-1" as the id.
        receiver.onReceive(app, pushIntent("reg-1"));

        // Exactly one recorded call shows that no second handler also took the intent.
        assertEquals(Arrays.asList("registration reg-1"), receiver.calls);
    }

    @Test
    public void notificationMessageIsShownAndReported() {
        RecordingPushReceiver receiver = new RecordingPushReceiver();
        // handleIntent returns true when the handler takes the intent.
        assertTrue(new IntentMessageHandler(app, receiver).handleIntent(pushIntent("")));
        // the app is told through its receiver, which takes that message without showing it again
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager lists every notification posted. Exactly one must exist, and it needs
        // a content intent so a tap opens something.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contentIntent != null);
        // the received and shown reports go to the push service (none here: this app's package)
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedService().getPackage());
        // getNextStartedService removes one start per call, so these two lines check two separate
        // reports.
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedService().getPackage());
    }

    @Test
    public void switchThroughAndStringHandlersHandOnToTheApp() {
        RecordingPushReceiver receiver = new RecordingPushReceiver();
        // The payload "on" makes the switch handler report true.
        assertTrue(new PushSwitchHandler(app, receiver).handleIntent(pushIntent("on")));
        // with the action "", the pass-through handler takes the intent as one that opens the app
        assertTrue(new ThroughMessageHandler(app, receiver).handleIntent(pushIntent("message")));
        assertTrue(new StringExtraHandler(app, receiver).handleIntent(pushIntent("")));

        // The list keeps the order of the calls. "opened " and "string " end in a space because
        // both the action and the string value are "".
        assertEquals(Arrays.asList("switch true", "opened ", "string "), receiver.calls);
    }

    @Test
    public void switchedOffMessagesAreNotTaken() {
        RecordingPushReceiver receiver = new RecordingPushReceiver();
        // Turns pass-through messages off for this app's package before the handler sees one.
        PackageUtils.setThroughMessageSwitch(app, app.getPackageName(), false);

        // the one extra is also the package the message is for
        assertFalse(new ThroughMessageHandler(app, receiver).handleIntent(pushIntent(app.getPackageName())));
        // A refused intent must leave the receiver with no recorded call at all.
        assertTrue(receiver.calls.isEmpty());
    }
}
