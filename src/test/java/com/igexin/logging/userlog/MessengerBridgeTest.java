/*
 * Checks the log bridge between the push service and the app. ServiceClient binds to PushService
 * and passes each line received over Messenger to the callback. Lines written through
 * MessengerBuffer in the service reach that callback, and the expected list records that "ok"
 * arrives as "o" then "k". The main looper is idled after each step, because binding and message
 * delivery happen there.
 */
package com.igexin.logging.userlog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.igexin.sdk.PushService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerBridgeTest {

    /**
     * The app's logger binds to the push service and takes the service's log lines over Messenger. The lines are
     * split at a hidden separator (""), so the app's logger gets them one character at a time.
     */
    @Test
    public void serviceLogLineReachesTheAppLogger() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the debuggable flag on the app's own ApplicationInfo before the service is created.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // Robolectric does not bind on its own; this tells it to return the created service's
        // binder when this component is bound.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                service.onBind(new Intent(app, PushService.class)));
        List<String> lines = new ArrayList<>();

        ServiceClient.getInstance().initialize(app, lines::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops whatever arrived during initialization, so only the "ok" line is compared.
        lines.clear();
        MessengerBuffer.getInstance().log("ok");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("o", "k"), lines);
    }
}
