/*
 * Parses push messages with MessageV3.parse and checks what the intent handlers do with them. It
 * checks which notification builder a style code picks and whether showing fetches the large icon
 * from a loopback HTTP server once Wi-Fi is the active network. It also checks which activity and
 * service a click starts. The app's own package is passed as both package arguments, so every
 * notification, activity and service intent stays inside this app, where Robolectric's shadows
 * record it.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.base.IntentMessageHandler;
import com.meizu.cloud.pushsdk.handler.message.receiver.ClickMessageHandler;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.PictureNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidPictureNotification;
import com.meizu.cloud.pushsdk.notification.style.CommonNotification;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The notification a message asks for, and what its click opens. A message's notification JSON has one key, "":
 * the root holds the settings object, whose "" holds the style object; every style field reads that object's one
 * value, so a base style and its inner layout have the same code.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationStyleTest {
    /**
     * One application serves as the context, package name and shadow source for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Nests styleValue three levels deep under the one key, so message(1) yields {"":{"":{"":1}}}.
     */
    private MessageV3 message(Object styleValue) throws Exception {
        JSONObject style = new JSONObject().put("", styleValue);
        String json = new JSONObject().put("", new JSONObject().put("", style)).toString();
        return MessageV3.parse(app.getPackageName(), app.getPackageName(), "1", "device", "task-1", "seq", json, false, 0);
    }

    @Test
    public void messageStyleChoosesTheNotification() throws Exception {
        IntentMessageHandler handler = new IntentMessageHandler(app, new RecordingPushReceiver());

        // Style codes 0, 1 and 2 choose three different builders, and a message with empty JSON
        // ({}) falls back to DefaultNotification.
        assertEquals(CommonNotification.class, handler.createNotificationBuilder(message(0)).getClass());
        assertEquals(PictureNotification.class, handler.createNotificationBuilder(message(1)).getClass());
        assertEquals(AndroidPictureNotification.class, handler.createNotificationBuilder(message(2)).getClass());
        assertEquals(DefaultNotification.class, handler.createNotificationBuilder(
                MessageV3.parse(app.getPackageName(), app.getPackageName(), "1", "d", "t", "s", "{}", false, 0)).getClass());
    }

    @Test
    public void flymeStyleShowsItsLargeIconFromTheMessagesAddress() throws Exception {
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The icon is the PNG encoding of an 8 by 8 bitmap; the server sends its exact size as the
        // content length.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts requests for the icon path, so the test can tell whether show fetched the large
        // icon.
        server.createContext("/icon.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            // a URL is no style code: the Flyme standard style, whose large icon is the same value
            MessageV3 message = message("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
            NotificationCallback notification = new IntentMessageHandler(app, new RecordingPushReceiver())
                    .createNotificationBuilder(message);
            notification.show(message);
            // With no Wi-Fi as the active network, show makes no request.
            assertEquals(0, requests.get()); // offline: the app's own icon

            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // ShadowNetworkInfo.newInstance takes no type name, so the WIFI name is set on the
            // field by reflection.
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
            // The server is stopped in the finally block before the count is checked, so no
            // request can arrive after the assertion.
            notification.show(message);
        } finally {
            server.stop(0);
        }

        // Exactly one request across both shows: none offline and one on Wi-Fi.
        assertEquals(1, requests.get());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification has a custom content view whose RemoteViews belong to this app's
        // package.
        assertNotNull(shown.contentView);
        assertEquals(app.getPackageName(), shown.contentView.getPackage());
    }

    @Test
    public void clickOpensTheMessagesAppAndSendsOneReport() throws Exception {
        // the root's one value is title, content, and the package a click opens (click type 0: its launcher)
        String json = new JSONObject().put("", app.getPackageName()).toString();
        MessageV3 message = MessageV3.parse(app.getPackageName(), app.getPackageName(), "1", "d", "task-2", "s", json, false, 0);
        RecordingPushReceiver receiver = new RecordingPushReceiver();

        // a click intent's message and payload stand under the same hidden key "", so the message is handed in
        assertTrue(new ClickMessageHandler(app, receiver) {
            @Override
            public Object parseIntent(Intent intent) {
                return message;
            }
        }.handleIntent(new Intent("").putExtra("", "")));

        // Click type 0 opens the launcher activity of the package named in the message, which here
        // is this app's MainActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityName.NAME, opened.getComponent().getClassName());
        assertEquals(Arrays.asList("clicked null"), receiver.calls);
        // the click report goes to the push service (none here: this app's package), once
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedService().getPackage());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Holds the launcher activity's class name as a plain string, matched against the started
     * intent's component.
     */
    private static final class MainActivityName {
        static final String NAME = "com.pushsdk.MainActivity";
    }
}
