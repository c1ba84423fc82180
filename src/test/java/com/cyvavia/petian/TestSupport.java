/*
 * Helpers shared by the Robolectric tests. open builds an activity and fully sets it up, from the
 * given intent or from a default explicit one. nextStarted, idle and latestDialog read or drive
 * Robolectric's shadows of the application, the main looper and dialogs. newUser signs a user up
 * through the app's own Api, so tests can log in with known details.
 */
package com.cyvavia.petian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyvavia.petian.base.BaseApplication;
import com.cyvavia.petian.common.api.Api;
import com.cyvavia.petian.common.api.GHHandler;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import ra.genius.net.GBean;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: screens opened as Android opens them, the main looper, dialogs, users on the server. */
public final class TestSupport {
    /**
     * One counter for the whole JVM, so ids made within a run never repeat.
     */
    private static final AtomicInteger users = new AtomicInteger();

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** The next screen started, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, so the next call sees the following start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest dialog's txtContent. */
    public static String dialogText() {
        // Expects the latest dialog to have a txtContent TextView, as DialogTitleCotent does.
        return ((TextView) latestDialog().findViewById(R.id.txtContent)).getText().toString();
    }

    /** Signs a new user up on the shop server's stand-in; its password is "pw1234", its nick id + "님". */
    public static String newUser() throws Exception {
        ShopServerRunning.start();
        // Combines the counter with the last five digits of nanoTime, for example user3_41527; the
        // nanoTime part varies the ids between runs.
        String id = "user" + users.incrementAndGet() + "_" + System.nanoTime() % 100000;
        // A one-element array, so the anonymous handler can set the reply it receives.
        final JSONObject[] reply = new JSONObject[1];
        // The arguments follow userJoin's order: id, password twice, name, nick, email, two
        // further values, the phone number, then the handler.
        new Api(app(), app().getUserManager()).userJoin(id, "pw1234", "pw1234", "홍길동", id + "님", id + "@mail.example",
                "1", "key", "01012345678", new GHHandler<JSONObject>(1) {
                    @Override
                    public GBean result(GBean bean, JSONObject entity, int returnCode, String returnMessage, JSONObject body) {
                        reply[0] = body;
                        return null;
                    }

                    @Override
                    public GBean fail(GBean bean, String errorMessage) {
                        return null;
                    }
                }).execute();
        // A null reply means fail ran or result was never called. That, or a returnCode other than
        // 1, stops the test with the reply in the message.
        if (reply[0] == null || reply[0].getInt("returnCode") != 1) {
            throw new AssertionError("sign-up refused: " + reply[0]);
        }
        return id;
    }
}
