/*
 * Checks that IntroActivity, started with the launcher intent, opens the web view at the home
 * address and finishes itself once 3 s of main looper time have passed.
 */
package com.cyvavia.petian;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyvavia.petian.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    @Test // The launcher's intro opens the shop after 3 s and closes
    public void opensShopAfterThreeSeconds() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        IntroActivity intro = open(IntroActivity.class, launch);
        // 2800 ms is short of the delay, so nothing has started yet; 200 ms more reaches exactly
        // 3000 ms.
        idle(2800);
        assertNull(nextStarted());
        idle(200);
        Intent next = nextStarted();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.home.example", next.getStringExtra("webUrl"));
        assertTrue(intro.isFinishing());
    }
}
