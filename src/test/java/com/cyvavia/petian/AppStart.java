package com.cyvavia.petian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric as the host launches the app as Android would, with the shop server's
 * stand-in running and the app pointed at it, and prints the screens started and the address loaded.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the launch so that the app's HTTP goes through the proxy properties set
        // here.
        int port = ShopServerRunning.start();
        System.out.println("shop server stand-in on 127.0.0.1:" + port);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent comes from the manifest, and setup runs create, start and resume as
        // a real launch does.
        Activity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        System.out.println("started " + intro.getClass().getSimpleName());

        // Three seconds of main-looper time let the intro's delayed start fire; IntroTest shows it
        // fires at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // If nothing was started, next is null and this line throws.
        System.out.println("started " + next.getComponent().getShortClassName() + " webUrl=" + next.getStringExtra("webUrl")
                + (intro.isFinishing() ? ", IntroActivity finished" : ""));

        ActivityController<WebviewActivity> web = Robolectric.buildActivity(WebviewActivity.class, next).setup();
        // Robolectric records the URL instead of loading it, so this prints what the WebView was
        // asked to open.
        System.out.println("loaded " + shadowOf((WebView) web.get().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
