/*
 * Drives the SDK's platform entry points inside a Robolectric app and watches what reaches the
 * app: answers to alias subscriptions broadcast to its own package, a registration status after
 * the device-id retries, and a screen-off message that is held back until a broadcast arrives. The
 * work runs off the test thread, so each test starts it and then polls the shadow application's
 * recorded broadcasts or started services with short sleeps. A test fails only once its poll limit
 * runs out.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.base.IntentMessageHandler;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's platform calls and the intents the SDK sends itself. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTaskTest {
    /**
     * Robolectric's application. Its shadow records every broadcast and started service the SDK
     * sends, and the tests read these back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void twoAliasCallsInARowAreEachAnsweredForTheirOwnInput() throws Exception {
        // The two calls are the same except for the last argument, 0 and then 2, so each is
        // expected to produce its own answer.
        PushManager.subAlias(app, "app-1", "key-1", "push-1", "alias-1", 0);
        PushManager.subAlias(app, "app-1", "key-1", "push-1", "alias-1", 2);

        // no push service on the device: the subscription's signed request goes to the push API, whose address
        // is hidden (""), and fails with code "0"; the question is answered from what the app keeps (code "")
        List<String> codes = new ArrayList<>();
        // getBroadcastIntents returns every broadcast so far, so each pass rebuilds the list from
        // scratch. The loop ends once two answers exist, or after 100 passes of 50 ms, about 5 s.
        for (int i = 0; i < 100 && codes.size() < 2; i++) {
            Thread.sleep(50);
            codes.clear();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                // Each answer must be addressed to this app's own package, not sent as an open
                // broadcast.
                assertEquals(app.getPackageName(), sent.getPackage());
                codes.add(((SubAliasStatus) sent.getSerializableExtra("")).getCode());
            }
        }
        // The answers can arrive in either order. Sorting puts "" before "0", which makes the
        // expected list fixed.
        Collections.sort(codes);
        assertEquals(Arrays.asList("", "0"), codes);
    }

    @Test
    public void registrationRetriesForTheDeviceIdThenRunsUpToTheHiddenApiAndTellsTheApp() throws Exception {
        PushManager.register(app, "app-1", "key-1");

        // the device id comes from a hidden property and service, so there is none: three tries (now, in 10 s
        // and in 20 s), then the request to the push API, whose address is hidden ("")
        RegisterStatus status = null;
        // Up to 400 passes of 100 ms, about 40 s in all. Idling the main looper on each pass runs
        // whatever the SDK has posted there by then.
        for (int i = 0; i < 400 && status == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                // Only a RegisterStatus under "" counts. If there is more than one, a later match
                // overwrites an earlier one.
                if (sent.getSerializableExtra("") instanceof RegisterStatus) {
                    status = (RegisterStatus) sent.getSerializableExtra("");
                }
            }
        }
        assertNotNull(status);
        assertEquals("0", status.getCode());
        // The failed request leaves no push id in the status.
        assertNull(status.getPushId());
    }

    @Test
    public void screenOffMessageWaitsForTheBroadcastThenGoesToTheService() throws Exception {
        // A message for this app's package, named twice, with an empty JSON object as its extra
        // data.
        MessageV3 message = MessageV3.parse(app.getPackageName(), app.getPackageName(), "1", "d", "t", "s", "{}", false, 0);
        new IntentMessageHandler(app, new RecordingPushReceiver()).sendToPushService(message);
        // Straight after sending, no service has started yet: the message is held until the
        // broadcast below.
        assertNull(shadowOf(app).peekNextStartedService());

        // The action "" is the broadcast the held message waits for. Idling delivers it on the
        // main looper before the polling starts.
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = null;
        // The service start happens off the main thread, so it is polled for up to 60 passes of 50
        // ms, about 3 s.
        for (int i = 0; i < 60 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }
}
