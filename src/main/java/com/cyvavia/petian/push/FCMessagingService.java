/*
 * Turns an incoming Firebase data message into a system notification, and only messages with a
 * data payload are shown. The message, urlPath and imageUrl entries choose where a tap leads and
 * which style is used. A non-empty urlPath opens WebviewActivity at that address; otherwise
 * IntroActivity opens. An imageUrl containing http is downloaded and shown as a big picture, and
 * any other case shows the message as big text.
 */
package com.cyvavia.petian.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cyvavia.petian.IntroActivity;
import com.cyvavia.petian.R;
import com.cyvavia.petian.WebviewActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FCMessagingService extends FirebaseMessagingService {
    public FCMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("FCM", "From: " + remoteMessage.getFrom());
        Log.d("FCM", "Message data payload: " + remoteMessage.getData());

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FCM", "Message data payload: " + remoteMessage.getData());

            String flag = remoteMessage.getData().get("flag");
            String message = remoteMessage.getData().get("message");
            String urlPath = remoteMessage.getData().get("urlPath");
            String imageUrl = remoteMessage.getData().get("imageUrl");

            Log.d("FCMessagingService", "message : " + message);
            Log.d("FCMessagingService", "urlPath : " + urlPath);
            Log.d("FCMessagingService", "imageUrl : " + imageUrl);

            // 이동할 주소가 있으면 웹뷰로, 없으면 인트로 화면으로 연결한다.
            PendingIntent pending;
            if (!TextUtils.isEmpty(urlPath)) {
                // The IntroActivity class given here is replaced by setClass on the next line, so
                // a tap opens WebviewActivity with the address under the webUrl extra.
                Intent intent = new Intent(this, IntroActivity.class);
                intent.setClass(this, WebviewActivity.class);
                intent.putExtra("webUrl", urlPath);
                // Request code 1 keeps this PendingIntent apart from the code-0 intro one. With
                // FLAG_UPDATE_CURRENT, a later push with another urlPath overwrites the extra in
                // the pending intent an earlier notification still holds.
                pending = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent intent = new Intent(this, IntroActivity.class);
                // CLEAR_TOP drops activities above an existing IntroActivity instead of stacking a
                // new one on them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // This is a substring test, so any text containing http, https addresses included,
            // takes the picture path.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("http")) {
                // 이미지를 내려받아 큰 그림 알림으로 표시한다. 받지 못하면 그림 없이 표시한다.
                Bitmap img = null;
                // The download is synchronous and ends before notify is called. decodeStream can
                // also return null for data it cannot decode.
                try {
                    URLConnection conn = new URL(imageUrl).openConnection();
                    conn.connect();
                    try (InputStream in = new BufferedInputStream(conn.getInputStream())) {
                        img = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                }
                // The summary line carries the message text, while the collapsed title and text
                // are fixed strings.
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(img)
                        .setBigContentTitle("알림이 도착했습니다.")
                        .setSummaryText(message);
                // Id 1010 is shared with the text branch, so each new push replaces the
                // notification this service posted before.
                manager.notify(1010,
                        new NotificationCompat.Builder(this).setSmallIcon(R.drawable.push)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pending).setStyle(style)
                        .setContentTitle("알림이 도착했습니다.")
                        .setContentText("밑으로 드래그해주세요.")
                        .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()))
                        .setVibrate(new long[]{0L, 1000L}).setAutoCancel(true).build());
            } else {
                // Without a usable image, the message becomes the title and, through BigTextStyle,
                // the expanded body.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.push)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(message).setContentIntent(pending).setWhen(System.currentTimeMillis())
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()))
                        .setVibrate(new long[]{0L, 1000L}).setAutoCancel(true);
                // Passing the builder to the style's constructor links the two; setStyle below
                // sets that same link again.
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
                bigTextStyle.setBigContentTitle(getString(R.string.app_name));
                bigTextStyle.setSummaryText("터치하시면 화면이 이동됩니다.");
                bigTextStyle.bigText(message);
                builder.setStyle(bigTextStyle);
                manager.notify(1010, builder.build());
            }
        }
    }

    Bitmap bigPicture;

    private void sendText(RemoteMessage remoteMessage) {

    }
}
