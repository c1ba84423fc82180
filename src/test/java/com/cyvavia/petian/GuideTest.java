/*
 * Robolectric tests of GuideActivity's pager, indicator dots, start button and back handling.
 * swipe sends a down event and then an up event 300 px further left, 9 ms apart, which is expected
 * to move the pager one page forward. Two swipes reach the last of three pages, which enables the
 * start button. The back test moves the main looper clock with idle to probe the two-second
 * window.
 */
package com.cyvavia.petian;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvavia.petian.util.NaraePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cyvavia.petian.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    static void swipe(View pager) {
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test // Swiping to the last page turns the start button on; it records isGuide and opens the shop
    public void lastPageStarts() {
        GuideActivity g = open(GuideActivity.class);
        View pass = g.findViewById(R.id.btnPass);
        ViewGroup dots = g.findViewById(R.id.event_indi);
        assertFalse(pass.isEnabled());
        swipe(g.findViewById(R.id.event_vipg));
        assertFalse(pass.isEnabled());
        assertTrue(dots.getChildAt(1).isSelected());
        swipe(g.findViewById(R.id.event_vipg));
        assertTrue(pass.isEnabled());
        assertEquals(1, ((ViewGroup) g.findViewById(R.id.event_vipg)).getChildCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());
        pass.performClick();
        // The start button is expected to store isGuide as true, start the web view with the home
        // address and finish the guide.
        assertTrue(NaraePreference.getInstance(g).getValue("isGuide", false));
        assertEquals("http://m.home.example", nextStarted().getStringExtra("webUrl"));
        assertTrue(g.isFinishing());
    }

    @Test // A second back ends the guide only within 2 s
    public void backTwiceWithinTwoSeconds() {
        GuideActivity g = open(GuideActivity.class);
        g.onBackPressed();
        // 2001 ms passes the 2-second window, so the next back press counts as a first press again
        // and shows a second toast instead of finishing.
        idle(2001);
        g.onBackPressed();
        assertFalse(g.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // 1900 ms falls within the window, so this third press finishes the guide.
        idle(1900);
        g.onBackPressed();
        assertTrue(g.isFinishing());
    }
}
