/*
 * Robolectric tests of the two Firebase services. FCMService keeps the instance token in the app's
 * PrefManager, and FCMessagingService turns data messages into a notification. receive creates a
 * messaging service, hands it a RemoteMessage with the given data and returns the notification
 * posted under id 1010, or null if there is none. opened reads the intent saved in a
 * notification's content PendingIntent. serviceFor resolves which of the app's services handles an
 * action, which checks how the services are declared.
 */
package com.cyvavia.petian;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvavia.petian.push.FCMService;
import com.cyvavia.petian.push.FCMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static Notification receive(Map<String, String> data) {
        FCMessagingService s = Robolectric.buildService(FCMessagingService.class).create().get();
        s.onMessageReceived(new RemoteMessage("sender", data));
        // The service is expected to post under id 1010; getNotification returns null when nothing
        // was posted under that id.
        return shadowOf((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1010);
    }

    private static Intent opened(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String serviceFor(String action) {
        // setPackage limits the lookup to this app's own services.
        Intent i = new Intent(action).setPackage(TestSupport.app().getPackageName());
        return TestSupport.app().getPackageManager().resolveService(i, 0).serviceInfo.name;
    }

    // The Firebase token is kept when the service starts and when it changes.
    @Test
    public void tokenKeptOnStartAndRefresh() {
        // The token is read first because creating the service is expected to save it as the
        // registration id.
        String token = FirebaseInstanceId.getInstance().getToken();
        FCMService s = Robolectric.buildService(FCMService.class).create().get();
        assertEquals(token, TestSupport.app().getPrefManager().getRegistrationId());
        // Storing a different value first shows that onTokenRefresh writes the current token
        // again.
        TestSupport.app().getPrefManager().setRegistrationId("old");
        s.onTokenRefresh();
        assertEquals(token, TestSupport.app().getPrefManager().getRegistrationId());
        assertEquals(FCMService.class.getName(), serviceFor("com.google.firebase.INSTANCE_ID_EVENT"));
    }

    // A message's notification opens the web view at urlPath, or the intro without one.
    @Test
    public void messageOpensUrlPathOrIntro() {
        // Map.of rejects null keys and values, so a message without urlPath is built by leaving
        // the key out, as the next receive does.
        Notification n = receive(Map.of("message", "세일 시작", "urlPath", "http://shop.example/sale"));
        assertEquals("세일 시작", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent i = opened(n);
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://shop.example/sale", i.getStringExtra("webUrl"));
        // Without urlPath, the notification is expected to open IntroActivity.
        i = opened(receive(Map.of("message", "공지")));
        assertEquals(IntroActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(FCMessagingService.class.getName(), serviceFor("com.google.firebase.MESSAGING_EVENT"));
    }

    // No data posts nothing; an imageUrl gives a big picture notification, shown without it when it fails.
    @Test
    public void emptyAndPictureMessages() throws Exception {
        // An empty data map is expected to post no notification.
        assertNull(receive(Map.of()));
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        // Serves the decoded bytes with status 200 for any path, on a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try (ex) {
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
            }
        });
        server.start();
        try {
            Notification n = receive(Map.of("message", "신상품",
                    "imageUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png"));
            assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
            assertEquals("신상품", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        } finally {
            server.stop(0);
        }
        // the image can't be had: the message is still shown
        Notification n = receive(Map.of("message", "품절", "imageUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png"));
        // With the image unreachable, the notification still carries the message as its summary
        // text.
        assertEquals("품절", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    }
}
